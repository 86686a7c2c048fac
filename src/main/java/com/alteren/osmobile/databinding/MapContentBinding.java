/*
 * Binds the map_content layout to typed fields: inflate creates the view tree and bind looks up
 * each required child by id. bind fails with a NullPointerException that names the first one
 * missing. The fields are final and set once by the private constructor, so a binding is either
 * complete or never created.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.R;

/**
 * Binding for map_content: a FrameLayout root. The map <fragment> and the includes without an id
 * (toolbar, search box, map mode, grouped tasks) get no field.
 */
public final class MapContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonIgnore;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final LinearLayout chronometerLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingTextview;

  @NonNull
  public final TextView textViewChronometerLabel;

  private MapContentBinding(@NonNull FrameLayout rootView, @NonNull Button buttonIgnore,
      @NonNull Chronometer chronometer, @NonNull LinearLayout chronometerLayout,
      @NonNull FloatingActionButton fab, @NonNull LinearLayout loadingLayout,
      @NonNull TextView loadingTextview, @NonNull TextView textViewChronometerLabel) {
    this.rootView = rootView;
    this.buttonIgnore = buttonIgnore;
    this.chronometer = chronometer;
    this.chronometerLayout = chronometerLayout;
    this.fab = fab;
    this.loadingLayout = loadingLayout;
    this.loadingTextview = loadingTextview;
    this.textViewChronometerLabel = textViewChronometerLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one, so the width and height attributes
    // of its root tag are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching is done by addView, so parent still supplies
    // layout params for the root while the returned view is the layout's root, not the parent.
    View root = inflater.inflate(R.layout.map_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named below.
    int id;
    // The lookups run in this fixed order and stop at the first absent view, so when several are
    // missing only the first of them is reported.
    missingId: {
      id = R.id.button_ignore;
      Button buttonIgnore = ViewBindings.findChildViewById(rootView, id);
      if (buttonIgnore == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.chronometer_layout;
      LinearLayout chronometerLayout = ViewBindings.findChildViewById(rootView, id);
      if (chronometerLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_textview;
      TextView loadingTextview = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextview == null) {
        break missingId;
      }

      id = R.id.text_view_chronometer_label;
      TextView textViewChronometerLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewChronometerLabel == null) {
        break missingId;
      }

      // The cast holds only when the root is a FrameLayout; another kind of root view whose
      // children all match would throw ClassCastException here.
      return new MapContentBinding((FrameLayout) rootView, buttonIgnore, chronometer,
          chronometerLayout, fab, loadingLayout, loadingTextview, textViewChronometerLabel);
    }
    // getResourceName gives the full name, so a missing fab yields "Missing required view with ID:
    // com.alteren.osmobile:id/fab".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

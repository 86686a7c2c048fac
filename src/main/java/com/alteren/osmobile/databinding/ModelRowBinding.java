/*
 * Wraps the model_row layout, a RelativeLayout root with two TextViews and two plain Views, in
 * typed fields. inflate creates the tree and passes it to bind. bind looks up text_view_indicator,
 * text_view_model_name, view_border and view_color in that order. It throws NullPointerException
 * naming the first one missing. These four ids and field names match four of
 * ModelGroupRowBinding's fields, but each binding searches only its own root.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class ModelRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewIndicator;

  @NonNull
  public final TextView textViewModelName;

  /**
   * Typed only as View, so widget-specific calls need a cast.
   */
  @NonNull
  public final View viewBorder;

  @NonNull
  public final View viewColor;

  private ModelRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView textViewIndicator,
      @NonNull TextView textViewModelName, @NonNull View viewBorder, @NonNull View viewColor) {
    this.rootView = rootView;
    this.textViewIndicator = textViewIndicator;
    this.textViewModelName = textViewModelName;
    this.viewBorder = viewBorder;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching follows on request, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.model_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelRowBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.text_view_indicator;
      TextView textViewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (textViewIndicator == null) {
        break missingId;
      }

      id = R.id.text_view_model_name;
      TextView textViewModelName = ViewBindings.findChildViewById(rootView, id);
      if (textViewModelName == null) {
        break missingId;
      }

      // Example: if both TextViews exist but view_border does not, id holds R.id.view_border at
      // the break, and view_color is never searched.
      id = R.id.view_border;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ModelRowBinding((RelativeLayout) rootView, textViewIndicator, textViewModelName,
          viewBorder, viewColor);
    }
    // Reached only by a break, so id always holds the child that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

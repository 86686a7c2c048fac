/*
 * Wraps the fragment_contacts_content layout: a FrameLayout root holding a RecyclerView, a
 * ProgressBar, and a LinearLayout with two TextViews. inflate creates the views and hands the root
 * to bind, which resolves the five children by ID in a fixed order. FragmentContactsBinding also
 * calls bind on the view it finds under its include ID, so this class serves both standalone and
 * included use.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class FragmentContactsContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionNoData;

  @NonNull
  public final ProgressBar loadingLayout;

  @NonNull
  public final TextView messadeNoData;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final RecyclerView recyclerViewContacts;

  private FragmentContactsContentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView actionNoData, @NonNull ProgressBar loadingLayout,
      @NonNull TextView messadeNoData, @NonNull LinearLayout noDataLayout,
      @NonNull RecyclerView recyclerViewContacts) {
    this.rootView = rootView;
    this.actionNoData = actionNoData;
    this.loadingLayout = loadingLayout;
    this.messadeNoData = messadeNoData;
    this.noDataLayout = noDataLayout;
    this.recyclerViewContacts = recyclerViewContacts;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the new root. The parent only lends
    // layout params, and attachToParent true needs it non-null.
    View root = inflater.inflate(R.layout.fragment_contacts_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsContentBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it names the first child not found. With
    // actionNoData and loadingLayout present but messadeNoData absent, the message names
    // messadeNoData and the last two are never searched.
    int id;
    missingId: {
      id = R.id.actionNoData;
      TextView actionNoData = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionNoData == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      // Each cast assumes the view under that ID has the expected class. A mismatch throws
      // ClassCastException instead of the missing-view error.
      ProgressBar loadingLayout = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.messadeNoData;
      TextView messadeNoData = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messadeNoData == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewContacts;
      RecyclerView recyclerViewContacts = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContacts == null) {
        break missingId;
      }

      return new FragmentContactsContentBinding((FrameLayout) rootView, actionNoData, loadingLayout,
          messadeNoData, noDataLayout, recyclerViewContacts);
    }
    // getResourceName maps the stored ID back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

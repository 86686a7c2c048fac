/*
 * Wraps the menu_drawer_grid layout, whose LinearLayout root is exposed twice, as rootView and as
 * layoutDrawer, next to a ListView and a summary TextView. inflate builds the tree and passes it
 * to bind. bind checks list_drawer, then text_view_summary, and stops at the first one that is
 * absent, throwing NullPointerException with that view's resource name.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class MenuDrawerGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDrawer;

  @NonNull
  public final ListView listDrawer;

  @NonNull
  public final TextView textViewSummary;

  private MenuDrawerGridBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutDrawer, @NonNull ListView listDrawer,
      @NonNull TextView textViewSummary) {
    this.rootView = rootView;
    this.layoutDrawer = layoutDrawer;
    this.listDrawer = listDrawer;
    this.textViewSummary = textViewSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDrawerGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuDrawerGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here. The attach step below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.menu_drawer_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDrawerGridBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // The root itself needs no lookup. The cast throws ClassCastException if the layout's root
      // is not a LinearLayout.
      LinearLayout layoutDrawer = (LinearLayout) rootView;

      id = R.id.list_drawer;
      ListView listDrawer = ViewBindings.findChildViewById(rootView, id);
      if (listDrawer == null) {
        break missingId;
      }

      // Example: if list_drawer is found but text_view_summary is not, id still holds
      // R.id.text_view_summary at the break, so the message names text_view_summary.
      id = R.id.text_view_summary;
      TextView textViewSummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewSummary == null) {
        break missingId;
      }

      return new MenuDrawerGridBinding((LinearLayout) rootView, layoutDrawer, listDrawer,
          textViewSummary);
    }
    // Reached only by a break, so id is always set to the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

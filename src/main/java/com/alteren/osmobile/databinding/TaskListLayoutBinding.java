/*
 * Binds the task_list_layout tree: a LinearLayout root with a RecyclerView and a second
 * LinearLayout under volley_loading. inflate builds the tree and hands it to bind, which resolves
 * both children in order and constructs the binding only once each one is found.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class TaskListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout volleyLoading;

  private TaskListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout volleyLoading) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.volleyLoading = volleyLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the root take layout params from parent without
    // being added to it; the explicit addView below does the attaching and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.task_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and id is overwritten before each one. If recycler_view is
    // present but volley_loading is not, the break leaves id at R.id.volley_loading, and the
    // message names that entry.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.volley_loading;
      LinearLayout volleyLoading = ViewBindings.findChildViewById(rootView, id);
      if (volleyLoading == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new TaskListLayoutBinding((LinearLayout) rootView, recyclerView, volleyLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the productivity_user layout, a CoordinatorLayout root holding a sorting Spinner, a
 * RecyclerView, a Toolbar and three TextViews, all required. Both inflate overloads end in bind,
 * which looks up the six children one at a time in a fixed order. It builds the object through the
 * private constructor only when every one is present. The fields are final and public, so callers
 * read the views directly after binding and never look them up again.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class ProductivityUserBinding implements ViewBinding {
  /**
   * Held as CoordinatorLayout so getRoot() returns the concrete root type without a cast at the
   * call site.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner spinnerSorting;

  @NonNull
  public final TextView textViewSelectedWorkflow;

  @NonNull
  public final TextView textViewSelectedWorkflowDescription;

  @NonNull
  public final TextView textViewThereIsNewVersion;

  @NonNull
  public final Toolbar toolbar;

  private ProductivityUserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Spinner spinnerSorting,
      @NonNull TextView textViewSelectedWorkflow,
      @NonNull TextView textViewSelectedWorkflowDescription,
      @NonNull TextView textViewThereIsNewVersion, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.spinnerSorting = spinnerSorting;
    this.textViewSelectedWorkflow = textViewSelectedWorkflow;
    this.textViewSelectedWorkflowDescription = textViewSelectedWorkflowDescription;
    this.textViewThereIsNewVersion = textViewThereIsNewVersion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no layout parameters to apply to the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; attaching is done by hand below. A true flag
    // with a null parent therefore throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.productivity_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductivityUserBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error reported below.
    int id;
    missingId: {
      // Lookups run in this order, and the first missing view ends the search. For example, if
      // both spinner_sorting and toolbar are absent, the error names spinner_sorting.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner_sorting;
      Spinner spinnerSorting = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSorting == null) {
        break missingId;
      }

      id = R.id.text_view_selected_workflow;
      TextView textViewSelectedWorkflow = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectedWorkflow == null) {
        break missingId;
      }

      id = R.id.text_view_selected_workflow_description;
      TextView textViewSelectedWorkflowDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectedWorkflowDescription == null) {
        break missingId;
      }

      id = R.id.text_view_there_is_new_version;
      TextView textViewThereIsNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewThereIsNewVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout. Any other root type throws
      // ClassCastException even when all six children were found.
      return new ProductivityUserBinding((CoordinatorLayout) rootView, recyclerView, spinnerSorting,
          textViewSelectedWorkflow, textViewSelectedWorkflowDescription,
          textViewThereIsNewVersion, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

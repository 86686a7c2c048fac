/*
 * Binds the productivity_workflow layout, a LinearLayout root with ten required children: a
 * Toolbar, two Spinners, a RecyclerView, a FloatingActionButton, a Button, a TextView and three
 * LinearLayouts. inflate passes the inflated root to bind, which checks the children one by one in
 * a fixed order. bind builds the object only when every one is present. The error, loading and
 * period-selection panels are plain LinearLayouts here; nothing in this class switches between
 * them.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.R;

public final class ProductivityWorkflowBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), typed as LinearLayout so callers get the concrete
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonTryAgainError;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout layoutProductivityError;

  @NonNull
  public final LinearLayout layoutProductivitySelectPeriod;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner spinnerNav;

  @NonNull
  public final Spinner spinnerSorting;

  @NonNull
  public final TextView textMessageError;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout viewLoading;

  /**
   * Reached only from bind, after all ten views were found, so none of the fields is ever null.
   */
  private ProductivityWorkflowBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonTryAgainError, @NonNull FloatingActionButton fab,
      @NonNull LinearLayout layoutProductivityError,
      @NonNull LinearLayout layoutProductivitySelectPeriod,
      @NonNull RecyclerView recyclerView, @NonNull Spinner spinnerNav,
      @NonNull Spinner spinnerSorting, @NonNull TextView textMessageError,
      @NonNull Toolbar toolbar, @NonNull LinearLayout viewLoading) {
    this.rootView = rootView;
    this.buttonTryAgainError = buttonTryAgainError;
    this.fab = fab;
    this.layoutProductivityError = layoutProductivityError;
    this.layoutProductivitySelectPeriod = layoutProductivitySelectPeriod;
    this.recyclerView = recyclerView;
    this.spinnerNav = spinnerNav;
    this.spinnerSorting = spinnerSorting;
    this.textMessageError = textMessageError;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductivityWorkflowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. Use the three-argument form when the root needs a
    // parent's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductivityWorkflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attaching happens below only on request. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.productivity_workflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductivityWorkflowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error reported below.
    int id;
    missingId: {
      id = R.id.button_try_again_error;
      Button buttonTryAgainError = ViewBindings.findChildViewById(rootView, id);
      if (buttonTryAgainError == null) {
        break missingId;
      }

      // If the view with this id is of a class that is not a FloatingActionButton, the assignment
      // throws ClassCastException rather than reporting a missing view.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.layout_productivity_error;
      LinearLayout layoutProductivityError = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductivityError == null) {
        break missingId;
      }

      id = R.id.layout_productivity_select_period;
      LinearLayout layoutProductivitySelectPeriod = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductivitySelectPeriod == null) {
        break missingId;
      }

      // recycler_view and toolbar are the same id names used by ProductivityUserBinding. Each
      // binding searches only under its own root, so they do not clash.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner_nav;
      Spinner spinnerNav = ViewBindings.findChildViewById(rootView, id);
      if (spinnerNav == null) {
        break missingId;
      }

      id = R.id.spinner_sorting;
      Spinner spinnerSorting = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSorting == null) {
        break missingId;
      }

      id = R.id.text_message_error;
      TextView textMessageError = ViewBindings.findChildViewById(rootView, id);
      if (textMessageError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_loading;
      LinearLayout viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // Only reached after all ten lookups succeed. The root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ProductivityWorkflowBinding((LinearLayout) rootView, buttonTryAgainError, fab,
          layoutProductivityError, layoutProductivitySelectPeriod, recyclerView, spinnerNav,
          spinnerSorting, textMessageError, toolbar, viewLoading);
    }
    // id holds whichever of the ten ids failed first. If view_loading alone were missing, every
    // earlier check passes and the message names view_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

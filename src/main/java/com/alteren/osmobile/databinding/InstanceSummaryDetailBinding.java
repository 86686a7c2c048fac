/*
 * Holds typed references to the six text views and one LinearLayout of the instance_summary_detail
 * layout, rooted in a LinearLayout. inflate loads the layout, optionally adds it to a parent, then
 * passes the root to bind. bind searches for each of the seven IDs in turn, and the first lookup
 * that returns null ends the search and raises an exception naming that ID. The private
 * constructor is reached only after every lookup has produced a view, so the public fields are
 * filled in one step.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

/**
 * A view binding class can be associated with a layout XML file. Each view binding class contains
 * references to the Views that have an ID within the layout.
 *
 * <p>To get an instance of this class, call {@link InstanceSummaryDetailBinding#inflate(LayoutInflater)} or
 * {@link InstanceSummaryDetailBinding#inflate(LayoutInflater, ViewGroup, boolean)}, or call
 * {@link InstanceSummaryDetailBinding#bind(View)} if the Views have already been inflated.
 */
public final class InstanceSummaryDetailBinding implements ViewBinding {
  /**
   * Private; exposed through getRoot with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewEnableAtValue;

  @NonNull
  public final TextView textViewExecutedAtValue;

  /**
   * A text view of its own, separate from the six value views, bound like the others and equally
   * required.
   */
  @NonNull
  public final TextView textViewNoInfoVariable;

  @NonNull
  public final TextView textViewStageValue;

  @NonNull
  public final TextView textViewStatusValue;

  @NonNull
  public final TextView textViewUserNameValue;

  /**
   * Looked up last in bind, so it is reported as missing only when all six text views were found
   * first.
   */
  @NonNull
  public final LinearLayout variableInfoLayout;

  /**
   * Argument order matches the field order and the order bind resolves the views in.
   */
  private InstanceSummaryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewEnableAtValue, @NonNull TextView textViewExecutedAtValue,
      @NonNull TextView textViewNoInfoVariable, @NonNull TextView textViewStageValue,
      @NonNull TextView textViewStatusValue, @NonNull TextView textViewUserNameValue,
      @NonNull LinearLayout variableInfoLayout) {
    this.rootView = rootView;
    this.textViewEnableAtValue = textViewEnableAtValue;
    this.textViewExecutedAtValue = textViewExecutedAtValue;
    this.textViewNoInfoVariable = textViewNoInfoVariable;
    this.textViewStageValue = textViewStageValue;
    this.textViewStatusValue = textViewStatusValue;
    this.textViewUserNameValue = textViewUserNameValue;
    this.variableInfoLayout = variableInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstanceSummaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is inflated detached and
    // without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstanceSummaryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent, if any, only supplies layout parameters; the
    // conditional addView below does the attaching and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.instance_summary_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstanceSummaryDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null: if text_view_stage_value is absent,
    // the first three views are found, id is left holding R.id.text_view_stage_value, and the
    // status, user-name and variable-info lookups never run.
    missingId: {
      id = R.id.text_view_enable_at_value;
      TextView textViewEnableAtValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewEnableAtValue == null) {
        break missingId;
      }

      id = R.id.text_view_executed_at_value;
      TextView textViewExecutedAtValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewExecutedAtValue == null) {
        break missingId;
      }

      id = R.id.text_view_no_info_variable;
      TextView textViewNoInfoVariable = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoInfoVariable == null) {
        break missingId;
      }

      id = R.id.text_view_stage_value;
      TextView textViewStageValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageValue == null) {
        break missingId;
      }

      id = R.id.text_view_status_value;
      TextView textViewStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatusValue == null) {
        break missingId;
      }

      id = R.id.text_view_user_name_value;
      TextView textViewUserNameValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserNameValue == null) {
        break missingId;
      }

      id = R.id.variable_info_layout;
      LinearLayout variableInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (variableInfoLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after the seven lookups, so a root of another type
      // throws ClassCastException instead of the missing-ID exception.
      return new InstanceSummaryDetailBinding((LinearLayout) rootView, textViewEnableAtValue,
          textViewExecutedAtValue, textViewNoInfoVariable, textViewStageValue, textViewStatusValue,
          textViewUserNameValue, variableInfoLayout);
    }
    // getResourceName maps the numeric ID to its package:type/entry name for the message; the
    // exception type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

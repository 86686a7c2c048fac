/*
 * Holds the views of map_step_top_box_layout: three LinearLayouts and two TextViews, reached
 * through final fields that callers read directly. The inflate overloads build the tree and pass
 * its root to bind. bind requires all five children and fails fast on the first absent one;
 * otherwise the private constructor stores them.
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

public final class MapStepTopBoxLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutElementSelected;

  @NonNull
  public final LinearLayout linearLayoutNewElement;

  @NonNull
  public final TextView textViewElementSelected;

  @NonNull
  public final TextView textViewNewElement;

  @NonNull
  public final LinearLayout viewActionMapFilters;

  private MapStepTopBoxLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutElementSelected,
      @NonNull LinearLayout linearLayoutNewElement, @NonNull TextView textViewElementSelected,
      @NonNull TextView textViewNewElement, @NonNull LinearLayout viewActionMapFilters) {
    this.rootView = rootView;
    this.linearLayoutElementSelected = linearLayoutElementSelected;
    this.linearLayoutNewElement = linearLayoutNewElement;
    this.textViewElementSelected = textViewElementSelected;
    this.textViewNewElement = textViewNewElement;
    this.viewActionMapFilters = viewActionMapFilters;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapStepTopBoxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: with no parent, the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapStepTopBoxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of attachToParent; attaching is deferred to the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.map_step_top_box_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapStepTopBoxLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named below.
    int id;
    // The order of lookups decides which missing view is reported when several are absent: with
    // both text views missing, only text_view_element_selected is named, because it is checked
    // first.
    missingId: {
      id = R.id.linear_layout_element_selected;
      LinearLayout linearLayoutElementSelected = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutElementSelected == null) {
        break missingId;
      }

      id = R.id.linear_layout_new_element;
      LinearLayout linearLayoutNewElement = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNewElement == null) {
        break missingId;
      }

      id = R.id.text_view_element_selected;
      TextView textViewElementSelected = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementSelected == null) {
        break missingId;
      }

      id = R.id.text_view_new_element;
      TextView textViewNewElement = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewElement == null) {
        break missingId;
      }

      // This is the last required child; passing this check means every field gets a non-null
      // value, matching the NonNull markers on the fields.
      id = R.id.view_action_map_filters;
      LinearLayout viewActionMapFilters = ViewBindings.findChildViewById(rootView, id);
      if (viewActionMapFilters == null) {
        break missingId;
      }

      return new MapStepTopBoxLayoutBinding((LinearLayout) rootView, linearLayoutElementSelected,
          linearLayoutNewElement, textViewElementSelected, textViewNewElement, viewActionMapFilters);
    }
    // Thrown as an unchecked NullPointerException, so callers need no try block and a broken
    // layout surfaces at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

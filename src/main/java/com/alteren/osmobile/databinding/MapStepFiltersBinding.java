/*
 * Exposes the map_step_filters layout as final fields: the root, two mode LinearLayouts, and
 * element and segment containers, each split into a checkbox holder and a filters holder. inflate
 * builds the view tree and delegates to bind. bind walks the six required children in order and
 * either returns a fully populated holder or throws naming the first absent one. Callers needing a
 * parent or attachment use the three-argument inflate; bind alone suits a tree built elsewhere.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class MapStepFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; both constructor arguments receive the same reference.
   */
  @NonNull
  public final LinearLayout layoutMapStepFilters;

  @NonNull
  public final LinearLayout layoutModeNormal;

  @NonNull
  public final LinearLayout layoutModeSatelite;

  @NonNull
  public final LinearLayout linearLayoutElementsCheckbox;

  @NonNull
  public final LinearLayout linearLayoutElementsFilters;

  @NonNull
  public final LinearLayout linearLayoutSegmentsCheckbox;

  @NonNull
  public final LinearLayout linearLayoutSegmentsFilters;

  private MapStepFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMapStepFilters, @NonNull LinearLayout layoutModeNormal,
      @NonNull LinearLayout layoutModeSatelite, @NonNull LinearLayout linearLayoutElementsCheckbox,
      @NonNull LinearLayout linearLayoutElementsFilters,
      @NonNull LinearLayout linearLayoutSegmentsCheckbox,
      @NonNull LinearLayout linearLayoutSegmentsFilters) {
    this.rootView = rootView;
    this.layoutMapStepFilters = layoutMapStepFilters;
    this.layoutModeNormal = layoutModeNormal;
    this.layoutModeSatelite = layoutModeSatelite;
    this.linearLayoutElementsCheckbox = linearLayoutElementsCheckbox;
    this.linearLayoutElementsFilters = linearLayoutElementsFilters;
    this.linearLayoutSegmentsCheckbox = linearLayoutSegmentsCheckbox;
    this.linearLayoutSegmentsFilters = linearLayoutSegmentsFilters;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapStepFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapStepFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; the later addView does the
    // attaching, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.map_step_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapStepFiltersBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      // The root field comes from rootView itself, not from a lookup, so it needs no null check; a
      // root that is not a LinearLayout stops bind with ClassCastException before any lookup.
      LinearLayout layoutMapStepFilters = (LinearLayout) rootView;

      id = R.id.layout_mode_normal;
      LinearLayout layoutModeNormal = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeNormal == null) {
        break missingId;
      }

      id = R.id.layout_mode_satelite;
      LinearLayout layoutModeSatelite = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeSatelite == null) {
        break missingId;
      }

      // From here the checkbox and filters containers for elements and segments are checked in
      // turn; if only linear_layout_segments_filters is absent, the earlier five succeed and the
      // thrown message names that one.
      id = R.id.linear_layout_elements_checkbox;
      LinearLayout linearLayoutElementsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutElementsCheckbox == null) {
        break missingId;
      }

      id = R.id.linear_layout_elements_filters;
      LinearLayout linearLayoutElementsFilters = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutElementsFilters == null) {
        break missingId;
      }

      id = R.id.linear_layout_segments_checkbox;
      LinearLayout linearLayoutSegmentsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSegmentsCheckbox == null) {
        break missingId;
      }

      id = R.id.linear_layout_segments_filters;
      LinearLayout linearLayoutSegmentsFilters = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSegmentsFilters == null) {
        break missingId;
      }

      return new MapStepFiltersBinding((LinearLayout) rootView, layoutMapStepFilters,
          layoutModeNormal, layoutModeSatelite, linearLayoutElementsCheckbox,
          linearLayoutElementsFilters, linearLayoutSegmentsCheckbox, linearLayoutSegmentsFilters);
    }
    // Reached only via break, so id always holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

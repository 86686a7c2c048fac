/*
 * Wraps the grid_layout layout: a LinearLayout root with a ScrollView, a TableLayout, a
 * RelativeLayout, another LinearLayout, and an included layout bound through TopGridBinding.
 * inflate creates the views and passes the root to bind. bind resolves the children by ID in a
 * fixed order and builds the binding only when all five lookups succeed.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class GridLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView gridscroll;

  @NonNull
  public final TopGridBinding layoutTop;

  @NonNull
  public final LinearLayout linearTableLayout;

  @NonNull
  public final RelativeLayout navigationButtonLayout;

  @NonNull
  public final TableLayout tableLayout;

  private GridLayoutBinding(@NonNull LinearLayout rootView, @NonNull ScrollView gridscroll,
      @NonNull TopGridBinding layoutTop, @NonNull LinearLayout linearTableLayout,
      @NonNull RelativeLayout navigationButtonLayout, @NonNull TableLayout tableLayout) {
    this.rootView = rootView;
    this.gridscroll = gridscroll;
    this.layoutTop = layoutTop;
    this.linearTableLayout = linearTableLayout;
    this.navigationButtonLayout = navigationButtonLayout;
    this.tableLayout = tableLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflating so the result is the new root. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridLayoutBinding bind(@NonNull View rootView) {
    // id holds the ID most recently searched, so after a break it is the first absent one. If
    // layout_top is missing, gridscroll was found and the last three IDs are never looked up.
    int id;
    missingId: {
      id = R.id.gridscroll;
      ScrollView gridscroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (gridscroll == null) {
        break missingId;
      }

      id = R.id.layout_top;
      View layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }
      // The included view is wrapped at once with TopGridBinding.bind, before the three remaining
      // lookups run. layoutTop therefore holds that binding, not the raw view.
      TopGridBinding binding_layoutTop = TopGridBinding.bind(layoutTop);

      id = R.id.linear_table_layout;
      LinearLayout linearTableLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearTableLayout == null) {
        break missingId;
      }

      id = R.id.navigation_button_layout;
      RelativeLayout navigationButtonLayout =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationButtonLayout == null) {
        break missingId;
      }

      id = R.id.table_layout;
      TableLayout tableLayout = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      return new GridLayoutBinding((LinearLayout) rootView, gridscroll, binding_layoutTop,
          linearTableLayout, navigationButtonLayout, tableLayout);
    }
    // getResourceName turns the stored ID into its resource name so the message shows which view
    // grid_layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

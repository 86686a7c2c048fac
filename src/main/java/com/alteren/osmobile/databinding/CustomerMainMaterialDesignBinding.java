/*
 * Binds a layout whose LinearLayout root holds a SlidingTabLayout and a ViewPager, exposing both
 * as typed fields. A caller inflates through either overload or binds an existing tree; bind
 * resolves slideTab first and vpTabs second and throws naming the first one it cannot find, so a
 * constructed binding always holds both views. Nothing in this class links the tab strip to the
 * pager; they are stored as independent views.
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
import androidx.viewpager.widget.ViewPager;

import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.components.SlidingTabLayout;

public final class CustomerMainMaterialDesignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout slideTab;

  @NonNull
  public final ViewPager vpTabs;

  private CustomerMainMaterialDesignBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingTabLayout slideTab, @NonNull ViewPager vpTabs) {
    this.rootView = rootView;
    this.slideTab = slideTab;
    this.vpTabs = vpTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerMainMaterialDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerMainMaterialDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customer_main_material_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerMainMaterialDesignBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.slideTab;
      // findChildViewById returns the view typed as the declared local, so a view with this id but
      // of an unrelated class fails with ClassCastException at this assignment.
      SlidingTabLayout slideTab = ViewBindings.findChildViewById(rootView, id);
      if (slideTab == null) {
        break missingId;
      }

      id = R.id.vp_tabs;
      ViewPager vpTabs = ViewBindings.findChildViewById(rootView, id);
      if (vpTabs == null) {
        break missingId;
      }

      return new CustomerMainMaterialDesignBinding((LinearLayout) rootView, slideTab, vpTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

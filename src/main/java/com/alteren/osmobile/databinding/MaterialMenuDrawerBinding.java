/*
 * Binds the material_menu_drawer layout, whose LinearLayout root is exposed both privately and as
 * drawerPrime, and which holds the ListView menuDrawerList. bind needs only that ListView to be
 * present.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class MaterialMenuDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout drawerPrime;

  @NonNull
  public final ListView menuDrawerList;

  private MaterialMenuDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout drawerPrime, @NonNull ListView menuDrawerList) {
    this.rootView = rootView;
    this.drawerPrime = drawerPrime;
    this.menuDrawerList = menuDrawerList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialMenuDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params and the caller
    // attaches it later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialMenuDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; attachToParent true triggers the addView below and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.material_menu_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialMenuDrawerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      // The root is taken by cast rather than lookup, so only menu_drawer_list can reach the
      // missing-view error; a root that is not a LinearLayout throws ClassCastException instead.
      LinearLayout drawerPrime = (LinearLayout) rootView;

      id = R.id.menu_drawer_list;
      ListView menuDrawerList = ViewBindings.findChildViewById(rootView, id);
      if (menuDrawerList == null) {
        break missingId;
      }

      return new MaterialMenuDrawerBinding((LinearLayout) rootView, drawerPrime, menuDrawerList);
    }
    // Names the missing view by resource name, for example ending in menu_drawer_list, the only id
    // this bind can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

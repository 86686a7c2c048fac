/*
 * Gives typed access to the map_mode layout: three marker CheckBoxes, three mode LinearLayouts,
 * and the root itself exposed a second time as layoutMapMode. Inflation always goes through bind,
 * which resolves the children in a fixed order and throws on the first absent one, naming it by
 * resource name. The object only holds references in final fields and keeps no other state.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class MapModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxMarkerCustomer;

  @NonNull
  public final CheckBox checkBoxMarkerTask;

  @NonNull
  public final CheckBox checkBoxMarkerUser;

  /**
   * Same object as rootView, typed as a LinearLayout, so code can refer to the root under its
   * layout name.
   */
  @NonNull
  public final LinearLayout layoutMapMode;

  @NonNull
  public final LinearLayout layoutModeNormal;

  @NonNull
  public final LinearLayout layoutModeSatelite;

  @NonNull
  public final LinearLayout layoutModeTerrain;

  private MapModeBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxMarkerCustomer, @NonNull CheckBox checkBoxMarkerTask,
      @NonNull CheckBox checkBoxMarkerUser, @NonNull LinearLayout layoutMapMode,
      @NonNull LinearLayout layoutModeNormal, @NonNull LinearLayout layoutModeSatelite,
      @NonNull LinearLayout layoutModeTerrain) {
    this.rootView = rootView;
    this.checkBoxMarkerCustomer = checkBoxMarkerCustomer;
    this.checkBoxMarkerTask = checkBoxMarkerTask;
    this.checkBoxMarkerUser = checkBoxMarkerUser;
    this.layoutMapMode = layoutMapMode;
    this.layoutModeNormal = layoutModeNormal;
    this.layoutModeSatelite = layoutModeSatelite;
    this.layoutModeTerrain = layoutModeTerrain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload reaches here with a null parent and false, giving a detached view
    // without parent-derived layout params; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.map_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapModeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named below.
    int id;
    // Lookups run in field order: customer, task, user, then the three mode layouts; whichever
    // null comes first ends the block and sets the id reported below.
    missingId: {
      id = R.id.check_box_marker_customer;
      CheckBox checkBoxMarkerCustomer = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxMarkerCustomer == null) {
        break missingId;
      }

      id = R.id.check_box_marker_task;
      CheckBox checkBoxMarkerTask = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxMarkerTask == null) {
        break missingId;
      }

      id = R.id.check_box_marker_user;
      CheckBox checkBoxMarkerUser = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxMarkerUser == null) {
        break missingId;
      }

      // Taken from rootView by cast instead of a child lookup, so it can never be the missing view
      // and it sets no id; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout layoutMapMode = (LinearLayout) rootView;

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

      id = R.id.layout_mode_terrain;
      LinearLayout layoutModeTerrain = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeTerrain == null) {
        break missingId;
      }

      return new MapModeBinding((LinearLayout) rootView, checkBoxMarkerCustomer, checkBoxMarkerTask,
          checkBoxMarkerUser, layoutMapMode, layoutModeNormal, layoutModeSatelite,
          layoutModeTerrain);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message
    // identifies the view by its layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the navigations_button layout: a RelativeLayout root with
 * three LinearLayout children. Callers either inflate the layout through one of the two inflate
 * methods, or pass a view they already inflated to bind. Both paths end in bind, which finds each
 * child by id. It fails fast with a NullPointerException naming the first id it cannot find. The
 * object only keeps references, so its fields stay valid only as long as that view tree does.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class NavigationsButtonBinding implements ViewBinding {
  /**
   * getRoot returns this field. Because bind casts to it, the layout's top element must be a
   * RelativeLayout, or bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonBack;

  @NonNull
  public final LinearLayout buttonDrawer;

  @NonNull
  public final LinearLayout buttonNext;

  private NavigationsButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonBack, @NonNull LinearLayout buttonDrawer,
      @NonNull LinearLayout buttonNext) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonDrawer = buttonDrawer;
    this.buttonNext = buttonNext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build the root's layout
    // params from that parent without adding the root to it. Adding happens below only when asked,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.navigations_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationsButtonBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the shared error below.
    int id;
    // After the block, id still holds the last id tried. For example, if button_drawer is absent,
    // the break leaves id at R.id.button_drawer, and button_next is never looked up.
    missingId: {
      id = R.id.button_back;
      LinearLayout buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_drawer;
      LinearLayout buttonDrawer = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawer == null) {
        break missingId;
      }

      id = R.id.button_next;
      LinearLayout buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a wrongly typed root is reported
      // only for a layout whose children are all present.
      return new NavigationsButtonBinding((RelativeLayout) rootView, buttonBack, buttonDrawer,
          buttonNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

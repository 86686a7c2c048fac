/*
 * Binds the widget_number_indicator layout, a RelativeLayout root holding a button and an image
 * view. inflate builds the tree from R.layout.widget_number_indicator and passes it to bind. bind
 * requires button_number_os_widget and image_view_main, and throws a NullPointerException naming
 * the first one missing. The viewOs field is not looked up at all, because it is the root itself.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class WidgetNumberIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNumberOsWidget;

  @NonNull
  public final ImageView imageViewMain;

  /**
   * The same object as getRoot(), so changes made through either reference affect one view.
   */
  @NonNull
  public final RelativeLayout viewOs;

  private WidgetNumberIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonNumberOsWidget, @NonNull ImageView imageViewMain,
      @NonNull RelativeLayout viewOs) {
    this.rootView = rootView;
    this.buttonNumberOsWidget = buttonNumberOsWidget;
    this.imageViewMain = imageViewMain;
    this.viewOs = viewOs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNumberIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNumberIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to supply layout parameters here. A true attachToParent adds the root
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_number_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNumberIndicatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.button_number_os_widget;
      Button buttonNumberOsWidget = ViewBindings.findChildViewById(rootView, id);
      if (buttonNumberOsWidget == null) {
        break missingId;
      }

      id = R.id.image_view_main;
      ImageView imageViewMain = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMain == null) {
        break missingId;
      }

      // The root itself is taken as viewOs instead of a child lookup, so no check can fail for it;
      // a root that is not a RelativeLayout throws ClassCastException at this cast.
      RelativeLayout viewOs = (RelativeLayout) rootView;

      return new WidgetNumberIndicatorBinding((RelativeLayout) rootView, buttonNumberOsWidget,
          imageViewMain, viewOs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

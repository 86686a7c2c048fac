/*
 * Wraps a layout whose LinearLayout root exposes no child views, so the binding carries only the
 * root. inflate builds the view tree and hands it to bind, which wraps it without any id lookups.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alteren.osmobile.R;

public final class ColorPickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ColorPickerLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerLayoutBinding bind(@NonNull View rootView) {
    // There are no lookups that could fail first, so bind checks the root for null itself and
    // throws NullPointerException with the message rootView; a root of another type fails on the
    // cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ColorPickerLayoutBinding((LinearLayout) rootView);
  }
}

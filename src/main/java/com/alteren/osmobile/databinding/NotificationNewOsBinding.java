/*
 * Binds notification_new_os, a layout whose LinearLayout root has no child views exposed. inflate
 * inflates it and bind only checks the root for null and casts it. getRoot() then returns that
 * root unchanged.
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

public final class NotificationNewOsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NotificationNewOsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationNewOsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationNewOsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_new_os, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationNewOsBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException with the message "rootView". Since this
    // layout has no child lookups, this is the only check bind makes.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new NotificationNewOsBinding((LinearLayout) rootView);
  }
}

/*
 * Wraps the sync detail layout, whose root LinearLayout is also exposed as mainLayout. inflate
 * builds the tree, and bind wraps it without any child lookups.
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

public final class SyncDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  private SyncDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which
    // bind needs for its casts.
    View root = inflater.inflate(R.layout.sync_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncDetailBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null root is rejected here
    // explicitly, with the argument name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mainLayout is the root itself, so both fields refer to the same LinearLayout object.
    LinearLayout mainLayout = (LinearLayout) rootView;

    return new SyncDetailBinding((LinearLayout) rootView, mainLayout);
  }
}

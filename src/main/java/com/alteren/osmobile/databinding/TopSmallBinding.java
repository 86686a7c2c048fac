/*
 * Binds the top_small layout, whose RelativeLayout root is also exposed as layoutTop. bind makes
 * no child lookups: it rejects null and casts the root once for each field, so both fields hold
 * the same object.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alteren.osmobile.R;

public final class TopSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final RelativeLayout layoutTop;

  private TopSmallBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layoutTop) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated with parent's layout params but left detached; it is added to parent
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.top_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopSmallBinding bind(@NonNull View rootView) {
    // Both casts below would pass a null through unchanged, so null is refused here before a
    // binding with null fields can be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout relativeLayout = (RelativeLayout) rootView;

    return new TopSmallBinding((RelativeLayout) rootView, relativeLayout);
  }
}

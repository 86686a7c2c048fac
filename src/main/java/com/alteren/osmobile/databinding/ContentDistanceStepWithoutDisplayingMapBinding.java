/*
 * Wraps a layout with a ConstraintLayout root and no child views exposed by id, so callers only
 * get the root through getRoot. The inflate overloads create the tree and pass it to bind, which
 * does no lookups.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alteren.osmobile.R;

public final class ContentDistanceStepWithoutDisplayingMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentDistanceStepWithoutDisplayingMapBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDistanceStepWithoutDisplayingMapBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDistanceStepWithoutDisplayingMapBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_distance_step_without_displaying_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDistanceStepWithoutDisplayingMapBinding bind(@NonNull View rootView) {
    // With nothing to look up, bind checks the root for null itself and throws
    // NullPointerException with the message rootView; a root that is not a ConstraintLayout fails
    // on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentDistanceStepWithoutDisplayingMapBinding((ConstraintLayout) rootView);
  }
}

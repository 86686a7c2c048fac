/*
 * Wraps the milestone_view layout, whose only bound view is its LinearLayout root. inflate builds
 * the tree and passes it to bind. bind does no child lookups and only checks that the root is
 * non-null before casting it.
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

public final class MilestoneViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MilestoneViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MilestoneViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MilestoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.milestone_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MilestoneViewBinding bind(@NonNull View rootView) {
    // Rejects a null root at runtime, since a null would otherwise pass the cast and be stored
    // behind the @NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new MilestoneViewBinding((LinearLayout) rootView);
  }
}

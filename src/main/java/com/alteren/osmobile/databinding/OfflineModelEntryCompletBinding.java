/*
 * Binds offline_model_entry_complet, a layout whose CoordinatorLayout root has no child views
 * exposed. inflate inflates it, optionally adds it to parent, and hands it to bind. bind rejects a
 * null view and casts it.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.alteren.osmobile.R;

public final class OfflineModelEntryCompletBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private OfflineModelEntryCompletBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineModelEntryCompletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineModelEntryCompletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offline_model_entry_complet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineModelEntryCompletBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this null check is the only guard bind applies before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CoordinatorLayout throws ClassCastException here, so the layout's top
    // element must keep that type.
    return new OfflineModelEntryCompletBinding((CoordinatorLayout) rootView);
  }
}

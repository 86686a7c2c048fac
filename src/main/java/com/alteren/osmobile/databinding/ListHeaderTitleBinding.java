/*
 * Binds list_header_title, whose root is itself a TextView, so the binding exposes that one view
 * both as getRoot and as listHeaderTitle. bind does no child lookup, only a null check and a cast.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alteren.osmobile.R;

public final class ListHeaderTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same object as rootView, kept as a named field for callers.
   */
  @NonNull
  public final TextView listHeaderTitle;

  private ListHeaderTitleBinding(@NonNull TextView rootView, @NonNull TextView listHeaderTitle) {
    this.rootView = rootView;
    this.listHeaderTitle = listHeaderTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the inflated view's layout params; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.list_header_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderTitleBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no lookup runs here that would otherwise fail on a null
    // view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no lookup, no ID can be reported missing. A root that is not a TextView fails this cast
    // with ClassCastException.
    TextView listHeaderTitle = (TextView) rootView;

    return new ListHeaderTitleBinding((TextView) rootView, listHeaderTitle);
  }
}

/*
 * Wraps the table list view layout, whose ScrollView root is exposed both through getRoot and as
 * mainLayout. No children are looked up.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alteren.osmobile.R;

public final class TableListViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView mainLayout;

  private TableListViewBinding(@NonNull ScrollView rootView, @NonNull ScrollView mainLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TableListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached from parent, so the ScrollView root is what bind receives.
    View root = inflater.inflate(R.layout.table_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableListViewBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, since the @NonNull annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting to ScrollView throws ClassCastException if the layout root is some other view type.
    ScrollView mainLayout = (ScrollView) rootView;

    return new TableListViewBinding((ScrollView) rootView, mainLayout);
  }
}

/*
 * Binds offline_model_item_map, a LinearLayout root holding one TextViewDroidSans child. Both
 * inflate overloads end in bind, which looks up menu_name and throws a NullPointerException naming
 * it if absent. The row's only typed child is menuName, reached through the public field.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.TextViewDroidSans;

public final class OfflineModelItemMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The typed lookup assigns the found view straight to this class, so the layout's menu_name
   * element must be a TextViewDroidSans or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TextViewDroidSans menuName;

  private OfflineModelItemMapBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewDroidSans menuName) {
    this.rootView = rootView;
    this.menuName = menuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineModelItemMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineModelItemMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offline_model_item_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineModelItemMapBinding bind(@NonNull View rootView) {
      // The lookup runs before the root cast, so a missing menu_name is reported even when the
      // root has the wrong type.
      int id = R.id.menu_name;
      TextViewDroidSans menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // The LinearLayout cast comes last and throws ClassCastException for any other root type.
      return new OfflineModelItemMapBinding((LinearLayout) rootView, menuName);
  }
}

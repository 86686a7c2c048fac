/*
 * Wraps the table header layout, a LinearLayout root with one title text view. inflate builds the
 * tree, and bind turns it into a binding; bind requires the title child.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class TableHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listHeaderTitle;

  private TableHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView listHeaderTitle) {
    this.rootView = rootView;
    this.listHeaderTitle = listHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the header root, not parent. Adding it to
    // parent happens next, and only on request.
    View root = inflater.inflate(R.layout.table_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableHeaderBinding bind(@NonNull View rootView) {
    // With only one required child, bind checks it directly instead of using a labeled block. A
    // missing title throws with the id's resource name.
    int id = R.id.list_header_title;
    TextView listHeaderTitle = ViewBindings.findChildViewById(rootView, id);
    if (listHeaderTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new TableHeaderBinding((LinearLayout) rootView, listHeaderTitle);
  }
}

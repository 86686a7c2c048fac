/*
 * Binds os_detail_item_simple, a LinearLayout row that exposes only the text_view_step_title text
 * view. It uses the same id as the fuller row binding but needs no other children. inflate feeds
 * bind, which either returns a complete binding or throws.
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

public final class OsDetailItemSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewStepTitle;

  private OsDetailItemSimpleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewStepTitle) {
    this.rootView = rootView;
    this.textViewStepTitle = textViewStepTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsDetailItemSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsDetailItemSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; with attachToParent true the view is added below, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.os_detail_item_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsDetailItemSimpleBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text_view_step_title;
      // The result is cast to the assigned type, so a view with this id that is not a TextView
      // raises ClassCastException here.
      TextView textViewStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewStepTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new OsDetailItemSimpleBinding((LinearLayout) rootView, textViewStepTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

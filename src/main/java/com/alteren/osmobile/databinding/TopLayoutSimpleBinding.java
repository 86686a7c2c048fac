/*
 * Binds the top_layout_simple layout: a LinearLayout root and one child of type TextViewTopoPrime
 * under text_view_title. inflate creates the tree and passes it to bind, which performs the single
 * lookup and either builds the binding or throws an exception naming the id.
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
import com.alteren.osmobile.ui.TextViewTopoPrime;

public final class TopLayoutSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById returns a generic type, so a view of another class under text_view_title
   * fails with ClassCastException when it is assigned to this type in bind.
   */
  @NonNull
  public final TextViewTopoPrime textViewTitle;

  private TopLayoutSimpleBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewTopoPrime textViewTitle) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopLayoutSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopLayoutSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params during inflation; attaching is done separately and only when
    // attachToParent is true, with a non-null parent.
    View root = inflater.inflate(R.layout.top_layout_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopLayoutSimpleBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break always leaves id at R.id.text_view_title.
    missingId: {
      id = R.id.text_view_title;
      TextViewTopoPrime textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new TopLayoutSimpleBinding((LinearLayout) rootView, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

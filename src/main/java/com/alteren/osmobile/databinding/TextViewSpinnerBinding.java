/*
 * Binds the text_view_spinner layout, whose root is a single TextView that is also exposed as
 * text1. No child lookups happen: bind checks for null, casts, and stores the same view twice.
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

public final class TextViewSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * text1 and getRoot return the same TextView object, so a change made through one is visible
   * through the other.
   */
  @NonNull
  public final TextView text1;

  private TextViewSpinnerBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextViewSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent's layout params; attaching happens only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.text_view_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewSpinnerBinding bind(@NonNull View rootView) {
    // Without this check a null argument would pass both casts and yield a binding whose root and
    // text1 are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done; the root itself is stored as text1.
    TextView textView = (TextView) rootView;

    return new TextViewSpinnerBinding((TextView) rootView, textView);
  }
}

/*
 * Binds nfc_layout_two, a RelativeLayout root with a ScrollView child. mainLayout is not searched
 * for by id: bind takes the root view itself, so mainLayout and getRoot() return the same object.
 * Only scrollView is checked, and if it is absent bind throws a NullPointerException that names
 * its id.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class NfcLayoutTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ScrollView scrollView;

  private NfcLayoutTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainLayout, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcLayoutTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcLayoutTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfc_layout_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcLayoutTwoBinding bind(@NonNull View rootView) {
      // A root that is not a RelativeLayout throws ClassCastException here, before the ScrollView
      // lookup runs.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

        // The lookup searches below the root, and the exception message is built only on the
        // failure path.
        int id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // rootView and mainLayout receive the same reference, so changes made through either field
      // show in both.
      return new NfcLayoutTwoBinding((RelativeLayout) rootView, mainLayout, scrollView);
  }
}

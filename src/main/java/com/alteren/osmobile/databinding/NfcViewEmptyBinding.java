/*
 * Binds nfc_view_empty, a LinearLayout root holding an ImageView. The image is found by id and, if
 * absent, bind throws a NullPointerException naming image_view_nfc. nfcEmptyLayout is the root
 * view itself, so that field and getRoot() return the same object.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class NfcViewEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewNfc;

  @NonNull
  public final LinearLayout nfcEmptyLayout;

  private NfcViewEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewNfc,
      @NonNull LinearLayout nfcEmptyLayout) {
    this.rootView = rootView;
    this.imageViewNfc = imageViewNfc;
    this.nfcEmptyLayout = nfcEmptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfc_view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcViewEmptyBinding bind(@NonNull View rootView) {
      // The image lookup comes before any cast of the root, which differs from the files that take
      // the root layout first.
      int id = R.id.image_view_nfc;
      ImageView imageViewNfc = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNfc == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // Because the cast follows the lookup, a missing image_view_nfc is reported before any
      // mismatch in the root's type.
      LinearLayout nfcEmptyLayout = (LinearLayout) rootView;

      // Both the root and nfcEmptyLayout get the same reference, so one view backs the two fields.
      return new NfcViewEmptyBinding((LinearLayout) rootView, imageViewNfc, nfcEmptyLayout);
  }
}

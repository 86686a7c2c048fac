/*
 * Binds nfc_recycler_view, a LinearLayout root containing a RecyclerView. bind treats the root
 * itself as nfcListLayout, so that field and getRoot() refer to one view. Only the RecyclerView is
 * looked up by id; if it is absent, bind throws a NullPointerException naming
 * nfc_recycler_view_data. Nothing here sets an adapter or layout manager, so the caller must
 * configure the RecyclerView through the public field.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class NfcRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout nfcListLayout;

  @NonNull
  public final RecyclerView nfcRecyclerViewData;

  private NfcRecyclerViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nfcListLayout, @NonNull RecyclerView nfcRecyclerViewData) {
    this.rootView = rootView;
    this.nfcListLayout = nfcListLayout;
    this.nfcRecyclerViewData = nfcRecyclerViewData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfc_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcRecyclerViewBinding bind(@NonNull View rootView) {
      // Casting the root first means a root that is not a LinearLayout fails with
      // ClassCastException before the RecyclerView is searched for.
      LinearLayout nfcListLayout = (LinearLayout) rootView;

        // The RecyclerView must sit under the root, not be the root, for the lookup to find it.
        int id = R.id.nfc_recycler_view_data;
      RecyclerView nfcRecyclerViewData = ViewBindings.findChildViewById(rootView, id);
      if (nfcRecyclerViewData == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // The root is passed twice, once as the binding root and once as nfcListLayout.
      return new NfcRecyclerViewBinding((LinearLayout) rootView, nfcListLayout, nfcRecyclerViewData
      );
  }
}

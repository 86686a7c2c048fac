/*
 * Gives typed access to the volley_loading_layout tree: a retry button, a progress bar and two
 * text views under a LinearLayout root. inflate builds the tree from
 * R.layout.volley_loading_layout and calls bind, which requires all four child ids. If one is
 * absent, bind throws a NullPointerException naming the first such id; only when all are found
 * does the private constructor fill the fields.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class VolleyLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewRequestDetail;

  private VolleyLoadingLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button buttonRetry,
      @NonNull ProgressBar progressBar1, @NonNull TextView textViewError,
      @NonNull TextView textViewRequestDetail) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.progressBar1 = progressBar1;
    this.textViewError = textViewError;
    this.textViewRequestDetail = textViewRequestDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VolleyLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolleyLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. With attachToParent true the root is added next, so parent must
    // then be non-null or addView throws.
    View root = inflater.inflate(R.layout.volley_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolleyLoadingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checked in the order button_retry, progressBar1, text_view_error,
      // text_view_request_detail; if progressBar1 and text_view_error were both absent, the
      // exception would name progressBar1.
      id = R.id.button_retry;
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.text_view_error;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.text_view_request_detail;
      TextView textViewRequestDetail = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestDetail == null) {
        break missingId;
      }

      // The root is cast only after all four lookups, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new VolleyLoadingLayoutBinding((LinearLayout) rootView, buttonRetry, progressBar1,
          textViewError, textViewRequestDetail);
    }
    // id still holds the id that failed, rendered as its full package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_error_target_not_available layout: a LinearLayout root with a retry button and
 * a message text view. The root doubles as layoutError, so that field and rootView refer to the
 * same view, while the other two are looked up among its descendants. bind tries button_retry
 * before the message view and throws, naming the first one it cannot find.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class LayoutErrorTargetNotAvailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonRetry;

  /**
   * This is the same object as rootView, assigned in bind without a lookup.
   */
  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final TextView textViewMessageErrorNoTarget;

  private LayoutErrorTargetNotAvailableBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonRetry, @NonNull LinearLayout layoutError,
      @NonNull TextView textViewMessageErrorNoTarget) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.layoutError = layoutError;
    this.textViewMessageErrorNoTarget = textViewMessageErrorNoTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorTargetNotAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorTargetNotAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is left to the step below.
    View root = inflater.inflate(R.layout.layout_error_target_not_available, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorTargetNotAvailableBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_retry;
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, because findChildViewById searches only
      // below the root. id is not updated, since this step cannot report a missing view; a
      // non-LinearLayout root throws ClassCastException instead.
      LinearLayout layoutError = (LinearLayout) rootView;

      id = R.id.text_view_message_error_no_target;
      TextView textViewMessageErrorNoTarget = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessageErrorNoTarget == null) {
        break missingId;
      }

      return new LayoutErrorTargetNotAvailableBinding((LinearLayout) rootView, buttonRetry, layoutError, textViewMessageErrorNoTarget);
    }
    // If the retry button exists but the message view does not, id holds
    // R.id.text_view_message_error_no_target and the message ends in that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

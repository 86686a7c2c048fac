/*
 * Binds the waiting_view_compose layout, whose single required child is a ComposeView under a
 * LinearLayout root. inflate creates the tree from R.layout.waiting_view_compose and passes it to
 * bind. bind returns a binding only when compose_view is found; otherwise it throws a
 * NullPointerException naming that id.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class WaitingViewComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the view found under compose_view, because bind fails rather than leave it null.
   */
  @NonNull
  public final ComposeView composeView;

  private WaitingViewComposeBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingViewComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingViewComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached afterwards only when requested, so parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.waiting_view_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingViewComposeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.compose_view;
      // A view with this id that is not a ComposeView fails the cast with ClassCastException.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new WaitingViewComposeBinding((LinearLayout) rootView, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

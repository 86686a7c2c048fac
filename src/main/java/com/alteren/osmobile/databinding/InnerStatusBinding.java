/*
 * Loads the inner_status layout and keeps typed references to its image view, nested LinearLayout
 * and task-ID text view, so callers skip repeated findViewById calls. Both inflate methods end in
 * bind, which resolves the three children by ID in a fixed order and builds the object only when
 * all are found; otherwise it throws naming the first absent ID.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

/**
 * A view binding class can be associated with a layout XML file. Each view binding class contains
 * references to the Views that have an ID within the layout.
 *
 * <p>To get an instance of this class, call {@link InnerStatusBinding#inflate(LayoutInflater)} or
 * {@link InnerStatusBinding#inflate(LayoutInflater, ViewGroup, boolean)}, or call
 * {@link InnerStatusBinding#bind(View)} if the Views have already been inflated.
 */
public final class InnerStatusBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, which narrows the ViewBinding return type from View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewInnerStatus;

  @NonNull
  public final LinearLayout layoutInnerDashed;

  @NonNull
  public final TextView textViewTaskId;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private InnerStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewInnerStatus, @NonNull LinearLayout layoutInnerDashed,
      @NonNull TextView textViewTaskId) {
    this.rootView = rootView;
    this.imageViewInnerStatus = imageViewInnerStatus;
    this.layoutInnerDashed = layoutInnerDashed;
    this.textViewTaskId = textViewTaskId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InnerStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InnerStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it only supplies layout parameters;
    // attaching is left to the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.inner_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InnerStatusBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id holding the ID that was not
    // found; if only text_view_task_id is missing, the first two lookups pass and the message
    // names that third ID.
    missingId: {
      id = R.id.image_view_inner_status;
      ImageView imageViewInnerStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInnerStatus == null) {
        break missingId;
      }

      id = R.id.layout_inner_dashed;
      LinearLayout layoutInnerDashed = ViewBindings.findChildViewById(rootView, id);
      if (layoutInnerDashed == null) {
        break missingId;
      }

      id = R.id.text_view_task_id;
      TextView textViewTaskId = ViewBindings.findChildViewById(rootView, id);
      if (textViewTaskId == null) {
        break missingId;
      }

      return new InnerStatusBinding((LinearLayout) rootView, imageViewInnerStatus, layoutInnerDashed,
          textViewTaskId);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

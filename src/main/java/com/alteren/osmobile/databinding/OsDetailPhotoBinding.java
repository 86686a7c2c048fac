/*
 * Binds os_detail_photo, which shares the image, title and border ids with os_detail_photo_2 but
 * has no progress bar and a CardView root instead of a LinearLayout. Code that handles both
 * layouts gets a different root type from getRoot in each binding. inflate hands the new tree to
 * bind, which checks three ids in turn and throws on the first missing one.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class OsDetailPhotoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewStepTitle;

  @NonNull
  public final View viewBorder;

  private OsDetailPhotoBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull TextView textViewStepTitle, @NonNull View viewBorder) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textViewStepTitle = textViewStepTitle;
    this.viewBorder = viewBorder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OsDetailPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsDetailPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the addView below runs only when attachToParent
    // is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.os_detail_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsDetailPhotoBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only if image_view was found, so a missing title is reported only when the image
      // is present.
      id = R.id.text_view_step_title;
      TextView textViewStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewStepTitle == null) {
        break missingId;
      }

      id = R.id.view_border;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      // The root must be a CardView from the androidx cardview library; the cast fails for any
      // other root type.
      return new OsDetailPhotoBinding((CardView) rootView, imageView, textViewStepTitle,
          viewBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

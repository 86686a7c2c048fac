/*
 * Binds os_detail_photo_2, a LinearLayout whose children are an image view, a progress bar, a
 * title text view and a border view. inflate builds the tree, optionally attaches it, and passes
 * it to bind. bind checks the four ids in declaration order and builds the binding only when each
 * one is found. The fields are final and public, so callers read and update the widgets directly.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class OsDetailPhoto2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBarLoadingImage;

  @NonNull
  public final TextView textViewStepTitle;

  @NonNull
  public final View viewBorder;

  private OsDetailPhoto2Binding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBarLoadingImage, @NonNull TextView textViewStepTitle,
      @NonNull View viewBorder) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressBarLoadingImage = progressBarLoadingImage;
    this.textViewStepTitle = textViewStepTitle;
    this.viewBorder = viewBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsDetailPhoto2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsDetailPhoto2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; manual attachment below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.os_detail_photo_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsDetailPhoto2Binding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run image, progress bar, title, border, and the first miss stops the chain. A
      // layout missing both the progress bar and the border therefore reports only
      // progress_bar_loading_image.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_bar_loading_image;
      ProgressBar progressBarLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoadingImage == null) {
        break missingId;
      }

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

      return new OsDetailPhoto2Binding((LinearLayout) rootView, imageView, progressBarLoadingImage,
          textViewStepTitle, viewBorder);
    }
    // getResourceName gives the full package:type/entry form, so the message ends with the id
    // entry that failed, for example id/view_border.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

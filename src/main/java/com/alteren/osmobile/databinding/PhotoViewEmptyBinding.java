/*
 * Wraps the inflated photo_view_empty layout, a LinearLayout root with one required ImageView, so
 * callers reach that image without repeated lookups. Callers either inflate the layout through one
 * of the two inflate methods, which both end in bind, or pass an inflated root straight to bind.
 * bind is the only path to the private constructor.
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

public final class PhotoViewEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewPhotoMaterialDesign;

  private PhotoViewEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewPhotoMaterialDesign) {
    this.rootView = rootView;
    this.imageViewPhotoMaterialDesign = imageViewPhotoMaterialDesign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the parent only supplies layout parameters.
    // When attachToParent is true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.photo_view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewEmptyBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error reported below.
    int id;
    missingId: {
      id = R.id.image_view_photo_material_design;
      ImageView imageViewPhotoMaterialDesign = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPhotoMaterialDesign == null) {
        break missingId;
      }

      return new PhotoViewEmptyBinding((LinearLayout) rootView, imageViewPhotoMaterialDesign);
    }
    // id still holds the resource id of the view that was not found, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

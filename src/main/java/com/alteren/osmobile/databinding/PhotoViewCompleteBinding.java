/*
 * Binds photo_view_complete, a CoordinatorLayout whose two children are included layouts. Instead
 * of exposing the included roots as plain views, bind finds each one by id and wraps it in its own
 * binding class. Callers then reach the nested widgets through idPhotoView and idTop.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class PhotoViewCompleteBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PhotoViewTwoBinding idPhotoView;

  @NonNull
  public final TopBinding idTop;

  private PhotoViewCompleteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PhotoViewTwoBinding idPhotoView, @NonNull TopBinding idTop) {
    this.rootView = rootView;
    this.idPhotoView = idPhotoView;
    this.idTop = idTop;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.photo_view_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewCompleteBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.id_photo_view;
      // The included view is found as a plain View and passed to PhotoViewTwoBinding.bind, which
      // resolves the widgets inside it. Any exception that nested bind throws passes straight out
      // of this method.
      View idPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (idPhotoView == null) {
        break missingId;
      }
      PhotoViewTwoBinding binding_idPhotoView = PhotoViewTwoBinding.bind(idPhotoView);

      // The top include is looked up only after the photo view binding is built. An error inside
      // the photo include therefore surfaces before a missing id_top is noticed.
      id = R.id.id_top;
      View idTop = ViewBindings.findChildViewById(rootView, id);
      if (idTop == null) {
        break missingId;
      }
      TopBinding binding_idTop = TopBinding.bind(idTop);

      return new PhotoViewCompleteBinding((CoordinatorLayout) rootView, binding_idPhotoView,
          binding_idTop);
    }
    // Only a missing include root reaches this point. A missing widget inside an include is
    // handled by that include's own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

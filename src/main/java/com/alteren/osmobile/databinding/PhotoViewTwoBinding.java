/*
 * Binds the photo_view_two layout, a RelativeLayout root that holds a scroll view, a no-photo text
 * view and three included sub-layouts, each exposed through its own nested binding. inflate
 * inflates the layout and hands the root to bind. bind finds each required child in a fixed order,
 * binds the included layouts through their own bind methods, and only then builds the object. The
 * root itself is exposed twice, as getRoot() and as mainLayout.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class PhotoViewTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built by passing the child found under id_image_view to PhotoViewEmptyBinding.bind, so that
   * child serves as the nested binding's root.
   */
  @NonNull
  public final PhotoViewEmptyBinding idImageView;

  @NonNull
  public final LayoutExpandOrCollapseTitleBinding idLayoutExpandOrCollapseTitle;

  @NonNull
  public final QuickActionPhotoTwoBinding idQuickActionPhoto;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView noPhotoTextView;

  @NonNull
  public final ScrollView scrollView;

  private PhotoViewTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoViewEmptyBinding idImageView,
      @NonNull LayoutExpandOrCollapseTitleBinding idLayoutExpandOrCollapseTitle,
      @NonNull QuickActionPhotoTwoBinding idQuickActionPhoto,
      @NonNull RelativeLayout mainLayout, @NonNull TextView noPhotoTextView,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.idImageView = idImageView;
    this.idLayoutExpandOrCollapseTitle = idLayoutExpandOrCollapseTitle;
    this.idQuickActionPhoto = idQuickActionPhoto;
    this.mainLayout = mainLayout;
    this.noPhotoTextView = noPhotoTextView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and only added to the parent afterwards, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.photo_view_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewTwoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error reported below.
    int id;
    missingId: {
      id = R.id.id_image_view;
      View idImageView = ViewBindings.findChildViewById(rootView, id);
      if (idImageView == null) {
        break missingId;
      }
      // The nested bind checks its own required children. If one is absent it throws its own
      // missing-view error, naming the inner id rather than id_image_view.
      PhotoViewEmptyBinding binding_idImageView = PhotoViewEmptyBinding.bind(idImageView);

      id = R.id.id_layout_expand_or_collapse_title;
      View idLayoutExpandOrCollapseTitle = ViewBindings.findChildViewById(rootView, id);
      if (idLayoutExpandOrCollapseTitle == null) {
        break missingId;
      }
      LayoutExpandOrCollapseTitleBinding binding_idLayoutExpandOrCollapseTitle = LayoutExpandOrCollapseTitleBinding.bind(idLayoutExpandOrCollapseTitle);

      id = R.id.id_quick_action_photo;
      View idQuickActionPhoto = ViewBindings.findChildViewById(rootView, id);
      if (idQuickActionPhoto == null) {
        break missingId;
      }
      QuickActionPhotoTwoBinding binding_idQuickActionPhoto = QuickActionPhotoTwoBinding.bind(idQuickActionPhoto);

      // mainLayout is not looked up: it is the root itself, so it and getRoot() return the same
      // RelativeLayout. This cast throws ClassCastException if the root is some other type.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.no_photo_text_view;
      TextView noPhotoTextView = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoTextView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new PhotoViewTwoBinding((RelativeLayout) rootView, binding_idImageView,
          binding_idLayoutExpandOrCollapseTitle, binding_idQuickActionPhoto, mainLayout,
          noPhotoTextView, scrollView);
    }
    // Reached only through a break. id then names the first view, in the order checked above, that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the photo_view_two_preview layout, a RelativeLayout root with a required Toolbar. inflate
 * hands the inflated root to bind, which looks up the toolbar and builds the object only if it is
 * found.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class PhotoViewTwoPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar mToolBar;

  @NonNull
  public final RelativeLayout mainLayout;

  private PhotoViewTwoPreviewBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar mToolBar,
      @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.mToolBar = mToolBar;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewTwoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewTwoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout parameters. If attachToParent
    // is true and the parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.photo_view_two_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewTwoPreviewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error reported below.
    int id;
    missingId: {
      id = R.id.m_tool_bar;
      Toolbar mToolBar = ViewBindings.findChildViewById(rootView, id);
      if (mToolBar == null) {
        break missingId;
      }

      // The root doubles as mainLayout, so no lookup is needed; mainLayout and getRoot() refer to
      // one object.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new PhotoViewTwoPreviewBinding((RelativeLayout) rootView, mToolBar, mainLayout);
    }
    // id can only hold R.id.m_tool_bar here, the one id checked, and getResourceName turns it into
    // a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

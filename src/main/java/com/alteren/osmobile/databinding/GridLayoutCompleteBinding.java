/*
 * Wraps the grid_layout_complete layout, a LinearLayout root holding a FrameLayout and a
 * DrawerLayout. inflate creates the views and hands the root to bind. bind finds content_frame and
 * then drawer by ID, and throws a NullPointerException naming the first one absent.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class GridLayoutCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawer;

  private GridLayoutCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawer) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.drawer = drawer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridLayoutCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridLayoutCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the new root. The parent only supplies
    // layout params, and attachToParent true needs it non-null.
    View root = inflater.inflate(R.layout.grid_layout_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridLayoutCompleteBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. If content_frame is found but drawer is not, the break leaves
    // id at R.id.drawer and the message names drawer.
    int id;
    missingId: {
      id = R.id.content_frame;
      // The casts assume these IDs mark a FrameLayout and a DrawerLayout. Any other class throws
      // ClassCastException.
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.drawer;
      DrawerLayout drawer = (DrawerLayout) ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

      return new GridLayoutCompleteBinding((LinearLayout) rootView, contentFrame, drawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_expand_or_collapse_title layout: a LinearLayout root holding an image toggle
 * and a title TextView. The root also serves as layoutTextViewTitleStep, so that field is the same
 * object as rootView. Both inflate overloads end in bind, which looks up the image first and the
 * title second. It throws naming whichever is missing first.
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

public final class LayoutExpandOrCollapseTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is typed as ImageView, so a view with this ID that is an ImageButton also fits,
   * because ImageButton extends ImageView.
   */
  @NonNull
  public final ImageView imageButtonExpandOrCollapseTextViewTitle;

  /**
   * This is the same object as rootView; bind assigns it from the root rather than searching for
   * it.
   */
  @NonNull
  public final LinearLayout layoutTextViewTitleStep;

  @NonNull
  public final TextView textViewTitle;

  private LayoutExpandOrCollapseTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageButtonExpandOrCollapseTextViewTitle,
      @NonNull LinearLayout layoutTextViewTitleStep, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageButtonExpandOrCollapseTextViewTitle = imageButtonExpandOrCollapseTextViewTitle;
    this.layoutTextViewTitleStep = layoutTextViewTitleStep;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExpandOrCollapseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExpandOrCollapseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent.
    View root = inflater.inflate(R.layout.layout_expand_or_collapse_title, parent, false);
    // Requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExpandOrCollapseTitleBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.image_button_expand_or_collapse_text_view_title;
      ImageView imageButtonExpandOrCollapseTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonExpandOrCollapseTextViewTitle == null) {
        break missingId;
      }

      // findChildViewById cannot match the root itself, so the root is reused here. A root of any
      // other type fails this cast with ClassCastException.
      LinearLayout layoutTextViewTitleStep = (LinearLayout) rootView;

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new LayoutExpandOrCollapseTitleBinding((LinearLayout) rootView,
          imageButtonExpandOrCollapseTextViewTitle, layoutTextViewTitleStep, textViewTitle);
    }
    // If both children are missing, the image lookup fails first and breaks out, so the message
    // names image_button_expand_or_collapse_text_view_title rather than text_view_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

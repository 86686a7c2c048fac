/*
 * Binds the instance_item layout to fields for its card LinearLayout, two image views and two
 * description text views. Callers get an instance through inflate, which loads the layout and
 * delegates to bind, or through bind directly on an existing view. bind looks up the five children
 * in a fixed order, stops at the first one it cannot find and throws with that ID's resource name;
 * only when every lookup succeeds does it call the private constructor.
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
 * <p>To get an instance of this class, call {@link InstanceItemBinding#inflate(LayoutInflater)} or
 * {@link InstanceItemBinding#inflate(LayoutInflater, ViewGroup, boolean)}, or call
 * {@link InstanceItemBinding#bind(View)} if the Views have already been inflated.
 */
public final class InstanceItemBinding implements ViewBinding {
  /**
   * Held privately; getRoot returns it typed as LinearLayout instead of the plain View the
   * interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardContent;

  @NonNull
  public final ImageView imageViewInstanceStatus;

  @NonNull
  public final ImageView markImage;

  @NonNull
  public final TextView textViewInstanceDescriptionAdditional;

  @NonNull
  public final TextView textViewInstanceDescriptionMain;

  /**
   * Reachable only through bind, so every field is set once here and is non-null when built that
   * way.
   */
  private InstanceItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardContent,
      @NonNull ImageView imageViewInstanceStatus, @NonNull ImageView markImage,
      @NonNull TextView textViewInstanceDescriptionAdditional,
      @NonNull TextView textViewInstanceDescriptionMain) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.imageViewInstanceStatus = imageViewInstanceStatus;
    this.markImage = markImage;
    this.textViewInstanceDescriptionAdditional = textViewInstanceDescriptionAdditional;
    this.textViewInstanceDescriptionMain = textViewInstanceDescriptionMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the XML layout parameters of the root are not applied, and the returned
    // view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when attachToParent is true; the explicit addView below
    // does the attaching, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.instance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstanceItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and falls through to the throw; since id is
    // reassigned before each search, it always names the lookup that failed, e.g. mark_image when
    // the first two views exist but that one does not.
    missingId: {
      id = R.id.card_content;
      LinearLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.image_view_instance_status;
      ImageView imageViewInstanceStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInstanceStatus == null) {
        break missingId;
      }

      id = R.id.mark_image;
      ImageView markImage = ViewBindings.findChildViewById(rootView, id);
      if (markImage == null) {
        break missingId;
      }

      id = R.id.text_view_instance_description_additional;
      TextView textViewInstanceDescriptionAdditional = ViewBindings.findChildViewById(rootView, id);
      if (textViewInstanceDescriptionAdditional == null) {
        break missingId;
      }

      id = R.id.text_view_instance_description_main;
      TextView textViewInstanceDescriptionMain = ViewBindings.findChildViewById(rootView, id);
      if (textViewInstanceDescriptionMain == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed, so a root of another
      // type fails here with ClassCastException rather than the missing-ID message.
      return new InstanceItemBinding((LinearLayout) rootView, cardContent, imageViewInstanceStatus,
          markImage, textViewInstanceDescriptionAdditional, textViewInstanceDescriptionMain);
    }
    // The numeric ID is converted to its package:type/entry name, for example ending in
    // id/card_content, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

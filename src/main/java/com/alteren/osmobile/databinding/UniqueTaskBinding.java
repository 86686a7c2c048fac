/*
 * Wraps the unique_task layout so callers reach its ten required child views through typed final
 * fields instead of repeated lookups. inflate builds the tree from R.layout.unique_task and hands
 * it to bind, and bind can also be called on a tree that already exists. bind looks up every
 * required id before calling the private constructor, so a returned binding never holds a null
 * field. The first absent id stops binding with a NullPointerException that names it.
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

public final class UniqueTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardContent;

  @NonNull
  public final ImageView imageViewInstanceStatus;

  @NonNull
  public final ImageView imageViewModelShape;

  @NonNull
  public final ImageView markImage;

  @NonNull
  public final TextView textViewInstanceDescriptionAdditional;

  @NonNull
  public final TextView textViewInstanceDescriptionMain;

  @NonNull
  public final TextView textViewModelName;

  @NonNull
  public final TextView textViewNumberPriority;

  @NonNull
  public final TextView textViewNumberPriorityMarker;

  @NonNull
  public final View viewColor;

  /**
   * Private, so bind is the only way to create a binding: instances exist only after every lookup
   * has succeeded, which is why all public fields are non-null.
   */
  private UniqueTaskBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardContent,
      @NonNull ImageView imageViewInstanceStatus, @NonNull ImageView imageViewModelShape,
      @NonNull ImageView markImage, @NonNull TextView textViewInstanceDescriptionAdditional,
      @NonNull TextView textViewInstanceDescriptionMain, @NonNull TextView textViewModelName,
      @NonNull TextView textViewNumberPriority, @NonNull TextView textViewNumberPriorityMarker,
      @NonNull View viewColor) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.imageViewInstanceStatus = imageViewInstanceStatus;
    this.imageViewModelShape = imageViewModelShape;
    this.markImage = markImage;
    this.textViewInstanceDescriptionAdditional = textViewInstanceDescriptionAdditional;
    this.textViewInstanceDescriptionMain = textViewInstanceDescriptionMain;
    this.textViewModelName = textViewModelName;
    this.textViewNumberPriority = textViewNumberPriority;
    this.textViewNumberPriorityMarker = textViewNumberPriorityMarker;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UniqueTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniqueTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout root gets layout parameters that suit that
    // container. Inflation never attaches here; attaching is left to addView below, so the view
    // returned is the layout root and not the parent.
    View root = inflater.inflate(R.layout.unique_task, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniqueTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so only the earliest absent one is reported: a tree
      // lacking both mark_image and view_color fails naming mark_image. Each result is cast to the
      // local's type, so a view with the right id but another class throws ClassCastException.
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

      id = R.id.image_view_model_shape;
      ImageView imageViewModelShape = ViewBindings.findChildViewById(rootView, id);
      if (imageViewModelShape == null) {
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

      id = R.id.text_view_model_name;
      TextView textViewModelName = ViewBindings.findChildViewById(rootView, id);
      if (textViewModelName == null) {
        break missingId;
      }

      id = R.id.text_view_number_priority;
      TextView textViewNumberPriority = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberPriority == null) {
        break missingId;
      }

      id = R.id.text_view_number_priority_marker;
      TextView textViewNumberPriorityMarker = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberPriorityMarker == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all children were found, so a tree whose
      // top view is another type passes every lookup and then throws ClassCastException.
      return new UniqueTaskBinding((LinearLayout) rootView, cardContent, imageViewInstanceStatus,
          imageViewModelShape, markImage, textViewInstanceDescriptionAdditional,
          textViewInstanceDescriptionMain, textViewModelName, textViewNumberPriority,
          textViewNumberPriorityMarker, viewColor);
    }
    // getResourceName gives the full package:id/entry form, so a missing card_content yields a
    // message ending in ':id/card_content'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the unique_task_map_layout tree to typed fields for its nine required children, which are
 * the UniqueTaskBinding set without mark_image. inflate builds the tree from
 * R.layout.unique_task_map_layout and passes it to bind, and bind also accepts an existing tree.
 * Every id must resolve before the private constructor runs, so a returned binding has no null
 * fields. The first absent id ends binding with a NullPointerException that names it.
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

public final class UniqueTaskMapLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardContent;

  @NonNull
  public final ImageView imageViewInstanceStatus;

  @NonNull
  public final ImageView imageViewModelShape;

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
   * Only bind calls this, after all nine lookups have returned views.
   */
  private UniqueTaskMapLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardContent, @NonNull ImageView imageViewInstanceStatus,
      @NonNull ImageView imageViewModelShape,
      @NonNull TextView textViewInstanceDescriptionAdditional,
      @NonNull TextView textViewInstanceDescriptionMain, @NonNull TextView textViewModelName,
      @NonNull TextView textViewNumberPriority, @NonNull TextView textViewNumberPriorityMarker,
      @NonNull View viewColor) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.imageViewInstanceStatus = imageViewInstanceStatus;
    this.imageViewModelShape = imageViewModelShape;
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
    // Returns the same LinearLayout that bind received, which is the view to place in a hierarchy.
    return rootView;
  }

  @NonNull
  public static UniqueTaskMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout parameters stay unresolved and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniqueTaskMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating never attaches. The parent only informs the layout parameters, and attaching
    // happens below, so the root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.unique_task_map_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniqueTaskMapLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order decides the error: with card_content present but both image_view_model_shape
      // and view_color missing, the message names image_view_model_shape, because the block is
      // left at the first null. A found view of the wrong class fails the implicit cast with
      // ClassCastException.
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

      // A root that is not a LinearLayout still passes every child check and fails only at this
      // cast.
      return new UniqueTaskMapLayoutBinding((LinearLayout) rootView, cardContent,
          imageViewInstanceStatus, imageViewModelShape, textViewInstanceDescriptionAdditional,
          textViewInstanceDescriptionMain, textViewModelName, textViewNumberPriority,
          textViewNumberPriorityMarker, viewColor);
    }
    // The reported id is the last one assigned before the break, turned into its package:id/entry
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

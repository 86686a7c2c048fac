/*
 * Wraps the model_group_row layout, a RelativeLayout root with two ImageViews, three TextViews and
 * two plain Views, in typed fields. inflate builds the tree from the layout and passes it to bind.
 * bind resolves the seven children one by one, in the order the fields are declared. It stops at
 * the first absent id and throws NullPointerException with that id's resource name, so a returned
 * binding has every field non-null. The text_view_indicator, text_view_model_name, view_border and
 * view_color ids also appear in model_row, and lookups here search only this row's own tree.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class ModelGroupRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewModelShape;

  @NonNull
  public final ImageView imageviewOpenListIndicator;

  @NonNull
  public final TextView textViewIndicator;

  @NonNull
  public final TextView textViewModelName;

  @NonNull
  public final TextView textViewThereIsNewVersion;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View viewBorder;

  /**
   * Like viewBorder, a plain View with no narrower type.
   */
  @NonNull
  public final View viewColor;

  private ModelGroupRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewModelShape, @NonNull ImageView imageviewOpenListIndicator,
      @NonNull TextView textViewIndicator, @NonNull TextView textViewModelName,
      @NonNull TextView textViewThereIsNewVersion, @NonNull View viewBorder,
      @NonNull View viewColor) {
    this.rootView = rootView;
    this.imageViewModelShape = imageViewModelShape;
    this.imageviewOpenListIndicator = imageviewOpenListIndicator;
    this.textViewIndicator = textViewIndicator;
    this.textViewModelName = textViewModelName;
    this.textViewThereIsNewVersion = textViewThereIsNewVersion;
    this.viewBorder = viewBorder;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelGroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so attaching stays under the check below. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.model_group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelGroupRowBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the child that was absent.
    // With seven checks, only the first missing child in this order is reported.
    missingId: {
      id = R.id.image_view_model_shape;
      ImageView imageViewModelShape = ViewBindings.findChildViewById(rootView, id);
      if (imageViewModelShape == null) {
        break missingId;
      }

      id = R.id.imageview_open_list_indicator;
      ImageView imageviewOpenListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageviewOpenListIndicator == null) {
        break missingId;
      }

      id = R.id.text_view_indicator;
      TextView textViewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (textViewIndicator == null) {
        break missingId;
      }

      id = R.id.text_view_model_name;
      TextView textViewModelName = ViewBindings.findChildViewById(rootView, id);
      if (textViewModelName == null) {
        break missingId;
      }

      // Example: if the first four children exist but text_view_there_is_new_version does not, the
      // break happens here and the message names that id.
      id = R.id.text_view_there_is_new_version;
      TextView textViewThereIsNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewThereIsNewVersion == null) {
        break missingId;
      }

      id = R.id.view_border;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ModelGroupRowBinding((RelativeLayout) rootView, imageViewModelShape,
          imageviewOpenListIndicator, textViewIndicator, textViewModelName,
          textViewThereIsNewVersion, viewBorder, viewColor);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the top_grid layout under a LinearLayout root: an ImageView, two LinearLayout containers
 * and three TextViews. inflate builds the tree and hands it to bind, which resolves the six
 * children in declaration order and only then builds the binding, whose fields are final. A tree
 * missing any one of them yields no binding, only an exception naming the first missing id.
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

public final class TopGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageButtonExpandOrCollapseTextViewTitle;

  @NonNull
  public final LinearLayout layoutTextViewTitleStep;

  @NonNull
  public final LinearLayout linearLayoutPaginator;

  @NonNull
  public final TextView textViewCurrentGrid;

  @NonNull
  public final TextView textViewGridSize;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private TopGridBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageButtonExpandOrCollapseTextViewTitle,
      @NonNull LinearLayout layoutTextViewTitleStep,
      @NonNull LinearLayout linearLayoutPaginator, @NonNull TextView textViewCurrentGrid,
      @NonNull TextView textViewGridSize, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageButtonExpandOrCollapseTextViewTitle = imageButtonExpandOrCollapseTextViewTitle;
    this.layoutTextViewTitleStep = layoutTextViewTitleStep;
    this.linearLayoutPaginator = linearLayoutPaginator;
    this.textViewCurrentGrid = textViewCurrentGrid;
    this.textViewGridSize = textViewGridSize;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root parent-derived layout
    // params; the root joins parent only through the addView below, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.top_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopGridBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the six searches. If the first three are found and
    // text_view_current_grid is not, the fourth check breaks with id equal to
    // R.id.text_view_current_grid, and text_view_grid_size and text_view_title are never searched.
    missingId: {
      id = R.id.image_button_expand_or_collapse_text_view_title;
      ImageView imageButtonExpandOrCollapseTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonExpandOrCollapseTextViewTitle == null) {
        break missingId;
      }

      id = R.id.layout_text_view_title_step;
      LinearLayout layoutTextViewTitleStep = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextViewTitleStep == null) {
        break missingId;
      }

      id = R.id.linear_layout_paginator;
      LinearLayout linearLayoutPaginator = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPaginator == null) {
        break missingId;
      }

      id = R.id.text_view_current_grid;
      TextView textViewCurrentGrid = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentGrid == null) {
        break missingId;
      }

      id = R.id.text_view_grid_size;
      TextView textViewGridSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewGridSize == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only after all six checks pass. The root is cast to LinearLayout, so a different
      // root type throws ClassCastException here.
      return new TopGridBinding((LinearLayout) rootView, imageButtonExpandOrCollapseTextViewTitle,
          layoutTextViewTitleStep, linearLayoutPaginator, textViewCurrentGrid, textViewGridSize,
          textViewTitle);
    }
    // The thrown message joins the fixed prefix with the resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

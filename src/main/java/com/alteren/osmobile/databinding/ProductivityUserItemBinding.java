/*
 * Binds the productivity_user_item layout, a CardView root holding a details Button, an ImageView,
 * a ProgressBar and five TextViews, all required. inflate creates the view tree and passes it to
 * bind, which resolves the eight children in a fixed order. bind builds the object through the
 * private constructor only when all are found. The three-argument inflate lets a caller inflate
 * against a parent without attaching to it.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class ProductivityUserItemBinding implements ViewBinding {
  /**
   * Typed as CardView, which getRoot() returns as is.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonDetails;

  @NonNull
  public final ImageView imageViewModelShape;

  @NonNull
  public final ProgressBar progressBarProductivity;

  @NonNull
  public final TextView textViewEstimated;

  @NonNull
  public final TextView textViewExecuted;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewProductivity;

  @NonNull
  public final TextView textViewUserName;

  /**
   * Private, so bind is the only way to build an instance, and each field is set once here.
   */
  private ProductivityUserItemBinding(@NonNull CardView rootView,
      @NonNull Button buttonDetails, @NonNull ImageView imageViewModelShape,
      @NonNull ProgressBar progressBarProductivity, @NonNull TextView textViewEstimated,
      @NonNull TextView textViewExecuted, @NonNull TextView textViewName,
      @NonNull TextView textViewProductivity, @NonNull TextView textViewUserName) {
    this.rootView = rootView;
    this.buttonDetails = buttonDetails;
    this.imageViewModelShape = imageViewModelShape;
    this.progressBarProductivity = progressBarProductivity;
    this.textViewEstimated = textViewEstimated;
    this.textViewExecuted = textViewExecuted;
    this.textViewName = textViewName;
    this.textViewProductivity = textViewProductivity;
    this.textViewUserName = textViewUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductivityUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout parameters from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductivityUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching. The root is added to parent only when
    // asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.productivity_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductivityUserItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error reported below.
    int id;
    missingId: {
      // Each id is assigned to the shared variable before its lookup, so on a break id still holds
      // the one that failed.
      id = R.id.button_details;
      Button buttonDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetails == null) {
        break missingId;
      }

      id = R.id.image_view_model_shape;
      ImageView imageViewModelShape = ViewBindings.findChildViewById(rootView, id);
      if (imageViewModelShape == null) {
        break missingId;
      }

      id = R.id.progress_bar_productivity;
      ProgressBar progressBarProductivity = ViewBindings.findChildViewById(rootView, id);
      if (progressBarProductivity == null) {
        break missingId;
      }

      id = R.id.text_view_estimated;
      TextView textViewEstimated = ViewBindings.findChildViewById(rootView, id);
      if (textViewEstimated == null) {
        break missingId;
      }

      id = R.id.text_view_executed;
      TextView textViewExecuted = ViewBindings.findChildViewById(rootView, id);
      if (textViewExecuted == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.text_view_productivity;
      TextView textViewProductivity = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductivity == null) {
        break missingId;
      }

      id = R.id.text_view_user_name;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast fails with ClassCastException if the
      // root is not a CardView.
      return new ProductivityUserItemBinding((CardView) rootView, buttonDetails, imageViewModelShape,
          progressBarProductivity, textViewEstimated, textViewExecuted, textViewName,
          textViewProductivity, textViewUserName);
    }
    // getResourceName turns the failing int id into its resource name so the exception message is
    // readable. For example, a missing text_view_user_name yields a message naming that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the feedback layout: a LinearLayout root holding an EditText, a FloatingActionButton, a
 * RatingBar and an AppCompat Toolbar. inflate creates the views and passes the root to bind. bind
 * looks each child up by ID in a fixed order and builds the binding only when all four are
 * present.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.R;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextFeedback;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final Toolbar toolbar;

  private FeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextFeedback,
      @NonNull FloatingActionButton fab, @NonNull RatingBar rating, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editTextFeedback = editTextFeedback;
    this.fab = fab;
    this.rating = rating;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the new root. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so at the break it holds the first ID that was not
    // found. If rating is missing, editTextFeedback and fab were already found and toolbar is
    // never looked up.
    int id;
    missingId: {
      id = R.id.edit_text_feedback;
      EditText editTextFeedback = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedback == null) {
        break missingId;
      }

      id = R.id.fab;
      // The cast assumes the view with this ID is a FloatingActionButton. Another type gives
      // ClassCastException rather than the missing-view error.
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FeedbackBinding((LinearLayout) rootView, editTextFeedback, fab, rating, toolbar);
    }
    // getResourceName turns the numeric ID into its resource name so the message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

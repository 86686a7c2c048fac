/*
 * Binds the item_grid layout to fields for its progress bar and two text views, rooted in a
 * LinearLayout. inflate loads the layout, attaches it to a parent when asked, and then calls bind,
 * which finds the three children in a fixed order and constructs the object only if all exist. If
 * any lookup fails, bind throws with the resource name of the first missing ID.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * <p>To get an instance of this class, call {@link ItemGridBinding#inflate(LayoutInflater)} or
 * {@link ItemGridBinding#inflate(LayoutInflater, ViewGroup, boolean)}, or call
 * {@link ItemGridBinding#bind(View)} if the Views have already been inflated.
 */
public final class ItemGridBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBarPoll;

  @NonNull
  public final TextView textViewGridDescription;

  @NonNull
  public final TextView textViewGridTitle;

  /**
   * Private and called only from bind after all three views have been found.
   */
  private ItemGridBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBarPoll,
      @NonNull TextView textViewGridDescription, @NonNull TextView textViewGridTitle) {
    this.rootView = rootView;
    this.progressBarPoll = progressBarPoll;
    this.textViewGridDescription = textViewGridDescription;
    this.textViewGridTitle = textViewGridTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without parent-derived layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; attaching is done by the addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so on a break it names the failed lookup; with
    // progress_bar_poll missing, neither text view is searched and that ID is reported.
    missingId: {
      id = R.id.progress_bar_poll;
      ProgressBar progressBarPoll = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPoll == null) {
        break missingId;
      }

      id = R.id.text_view_grid_description;
      TextView textViewGridDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewGridDescription == null) {
        break missingId;
      }

      id = R.id.text_view_grid_title;
      TextView textViewGridTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewGridTitle == null) {
        break missingId;
      }

      // The LinearLayout cast happens only once all three views are found; a different root type
      // throws ClassCastException here.
      return new ItemGridBinding((LinearLayout) rootView, progressBarPoll, textViewGridDescription,
          textViewGridTitle);
    }
    // Converts the numeric ID to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

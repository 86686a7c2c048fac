/*
 * Wraps the menu_fragment_item layout, a LinearLayout root with an ImageView and two TextViews, in
 * typed fields. inflate creates the tree from the layout and hands it to bind. bind looks up
 * image_view_item_drawer, text_view_item_drawer and text_view_item_number in that order. It throws
 * NullPointerException naming the first one missing, so every returned binding has all three
 * fields non-null.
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

public final class MenuFragmentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewItemDrawer;

  @NonNull
  public final TextView textViewItemDrawer;

  @NonNull
  public final TextView textViewItemNumber;

  private MenuFragmentItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewItemDrawer, @NonNull TextView textViewItemDrawer,
      @NonNull TextView textViewItemNumber) {
    this.rootView = rootView;
    this.imageViewItemDrawer = imageViewItemDrawer;
    this.textViewItemDrawer = textViewItemDrawer;
    this.textViewItemNumber = textViewItemNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and its layout params come from no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below so that it runs only on request. A true attachToParent
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.menu_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFragmentItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // Each lookup sets id before searching, so breaking out of the block leaves id holding the
    // view that was absent.
    missingId: {
      id = R.id.image_view_item_drawer;
      ImageView imageViewItemDrawer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewItemDrawer == null) {
        break missingId;
      }

      id = R.id.text_view_item_drawer;
      TextView textViewItemDrawer = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemDrawer == null) {
        break missingId;
      }

      // Example: if both drawer views exist but text_view_item_number does not, the break happens
      // here and the exception message names text_view_item_number.
      id = R.id.text_view_item_number;
      TextView textViewItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new MenuFragmentItemBinding((LinearLayout) rootView, imageViewItemDrawer,
          textViewItemDrawer, textViewItemNumber);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

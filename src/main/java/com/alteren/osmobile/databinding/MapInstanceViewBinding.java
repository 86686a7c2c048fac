/*
 * Holds direct references to the address and title TextViews of the map_instance_view layout. Both
 * inflate overloads inflate the layout and pass its root to bind. bind finds each child, fails on
 * the first absent one, and builds the holder. bind also works on a root that was inflated
 * elsewhere.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class MapInstanceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewAddress;

  @NonNull
  public final TextView textViewTitle;

  private MapInstanceViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewAddress, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewAddress = textViewAddress;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapInstanceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapInstanceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params; the adding is done below,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.map_instance_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapInstanceViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named below.
    int id;
    // The first null lookup breaks out of this block and skips the constructor, so the exception
    // below names that id; for example, a missing title leaves id at R.id.text_view_title.
    missingId: {
      id = R.id.text_view_address;
      TextView textViewAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddress == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new MapInstanceViewBinding((LinearLayout) rootView, textViewAddress, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the sync data layout, a LinearLayout root holding an error container and three
 * TextViewDroidSans views bound as textViewNumberLocations, textViewNumberPhotos and
 * textViewNumberTransitions. Callers either use inflate, which builds the tree and hands it to
 * bind, or call bind on a tree they already have. bind finds each child by id and throws if any is
 * absent, so a returned instance always has all four children set.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.TextViewDroidSans;

public final class SyncDataLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final TextViewDroidSans textViewNumberLocations;

  @NonNull
  public final TextViewDroidSans textViewNumberPhotos;

  @NonNull
  public final TextViewDroidSans textViewNumberTransitions;

  private SyncDataLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutError, @NonNull TextViewDroidSans textViewNumberLocations,
      @NonNull TextViewDroidSans textViewNumberPhotos,
      @NonNull TextViewDroidSans textViewNumberTransitions) {
    this.rootView = rootView;
    this.layoutError = layoutError;
    this.textViewNumberLocations = textViewNumberLocations;
    this.textViewNumberPhotos = textViewNumberPhotos;
    this.textViewNumberTransitions = textViewNumberTransitions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies layout parameters. Attaching is done by hand next, so bind always receives the
    // layout root rather than parent.
    View root = inflater.inflate(R.layout.sync_data_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncDataLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id still holds the missing view's id.
    // Lookups run in order, so only the first missing view is reported.
    missingId: {
      id = R.id.layout_error;
      LinearLayout layoutError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.text_view_number_locations;
      TextViewDroidSans textViewNumberLocations = (TextViewDroidSans) ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberLocations == null) {
        break missingId;
      }

      id = R.id.text_view_number_photos;
      TextViewDroidSans textViewNumberPhotos = (TextViewDroidSans) ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberPhotos == null) {
        break missingId;
      }

      id = R.id.text_view_number_transitions;
      TextViewDroidSans textViewNumberTransitions = (TextViewDroidSans) ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberTransitions == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree's root is not a LinearLayout.
      return new SyncDataLayoutBinding((LinearLayout) rootView, layoutError, textViewNumberLocations,
          textViewNumberPhotos, textViewNumberTransitions);
    }
    // Turns the numeric id into its resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

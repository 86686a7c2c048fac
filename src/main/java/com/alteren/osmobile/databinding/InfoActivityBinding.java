package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

/**
 * A view binding class can be associated with a layout XML file. Each view binding class contains
 * references to the Views that have an ID within the layout.
 *
 * <p>To get an instance of this class, call {@link InfoActivityBinding#inflate(LayoutInflater)} or
 * {@link InfoActivityBinding#inflate(LayoutInflater, ViewGroup, boolean)}, or call
 * {@link InfoActivityBinding#bind(View)} if the Views have already been inflated.
 */
public final class InfoActivityBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout; bind() throws a ClassCastException for any other view type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The name says text view, but the layout holds a WebView under this ID, and the field type
   * follows the layout.
   */
  @NonNull
  public final WebView textViewInfo;

  private InfoActivityBinding(@NonNull LinearLayout rootView, @NonNull WebView textViewInfo) {
    this.rootView = rootView;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so parent only supplies layout params; attaching happens in
    // the next step.
    View root = inflater.inflate(R.layout.info_activity, parent, false);
    // Passing true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoActivityBinding bind(@NonNull View rootView) {
    int id;
    // On failure id still holds the ID that was searched for, so the message names the missing
    // view.
    missingId: {
      id = R.id.text_view_info;
      WebView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      return new InfoActivityBinding((LinearLayout) rootView, textViewInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

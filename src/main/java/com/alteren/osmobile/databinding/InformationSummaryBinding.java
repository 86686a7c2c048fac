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

/**
 * A view binding class can be associated with a layout XML file. Each view binding class contains
 * references to the Views that have an ID within the layout.
 *
 * <p>To get an instance of this class, call {@link InformationSummaryBinding#inflate(LayoutInflater)} or
 * {@link InformationSummaryBinding#inflate(LayoutInflater, ViewGroup, boolean)}, or call
 * {@link InformationSummaryBinding#bind(View)} if the Views have already been inflated.
 */
public final class InformationSummaryBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout; any other view passed to bind() causes a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout showDetails;

  @NonNull
  public final TextView textViewInfo;

  private InformationSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout showDetails, @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.showDetails = showDetails;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that parent only supplies layout params; attaching is
    // done explicitly.
    View root = inflater.inflate(R.layout.information_summary, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationSummaryBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first miss, so only that one ID is reported.
    missingId: {
      id = R.id.show_details;
      LinearLayout showDetails = ViewBindings.findChildViewById(rootView, id);
      if (showDetails == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that a break always reports the view that was just
      // searched for.
      id = R.id.text_view_info;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      return new InformationSummaryBinding((LinearLayout) rootView, showDetails, textViewInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

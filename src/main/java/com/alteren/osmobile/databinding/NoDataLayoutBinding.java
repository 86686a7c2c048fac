/*
 * Binds no_data_layout, a RelativeLayout root with a single TextView child. bind takes the root
 * itself as noDataLayout, so that field and getRoot() hold one view. It then looks up
 * text_view_no_data, throwing a NullPointerException naming that id if the TextView is absent.
 * Every path, whether through inflate or a direct bind call, goes through these same steps.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class NoDataLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout noDataLayout;

  @NonNull
  public final TextView textViewNoData;

  private NoDataLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout noDataLayout, @NonNull TextView textViewNoData) {
    this.rootView = rootView;
    this.noDataLayout = noDataLayout;
    this.textViewNoData = textViewNoData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoDataLayoutBinding bind(@NonNull View rootView) {
      // The root is cast before the lookup, so a root of the wrong type throws ClassCastException
      // even when the TextView exists.
      RelativeLayout noDataLayout = (RelativeLayout) rootView;

        // Only one child is required, so a failure here always names text_view_no_data.
        int id = R.id.text_view_no_data;
      TextView textViewNoData = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoData == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // rootView and noDataLayout are the same reference, so hiding one through either field hides
      // the whole layout.
      return new NoDataLayoutBinding((RelativeLayout) rootView, noDataLayout, textViewNoData);
  }
}

/*
 * Binds a layout with a LinearLayout root holding two text views, textViewCritical and
 * textViewRequired, to typed fields. inflate creates the tree and hands it to bind, which looks up
 * both views by id and constructs the binding only once both are found, so neither field is ever
 * null.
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

public final class CriticalRequiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewCritical;

  @NonNull
  public final TextView textViewRequired;

  private CriticalRequiredBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewCritical, @NonNull TextView textViewRequired) {
    this.rootView = rootView;
    this.textViewCritical = textViewCritical;
    this.textViewRequired = textViewRequired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CriticalRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CriticalRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the layout root; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.critical_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CriticalRequiredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order critical, then required; the first one that returns null breaks
      // out with id still set to that view's id, and the statements after the block turn it into a
      // resource name for the exception message.
      id = R.id.text_view_critical;
      TextView textViewCritical = ViewBindings.findChildViewById(rootView, id);
      if (textViewCritical == null) {
        break missingId;
      }

      id = R.id.text_view_required;
      TextView textViewRequired = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequired == null) {
        break missingId;
      }

      return new CriticalRequiredBinding((LinearLayout) rootView, textViewCritical,
          textViewRequired);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds os_detail_item, a LinearLayout row with two text views and a border view, exposed as final
 * public fields. inflate optionally attaches the inflated tree to a parent and then defers to
 * bind. bind resolves the three ids in a fixed order and either returns a fully populated binding
 * or throws, so a returned binding has no null field.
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

public final class OsDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewStepTitle;

  @NonNull
  public final TextView textViewVariable;

  @NonNull
  public final View viewBorder;

  private OsDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewStepTitle, @NonNull TextView textViewVariable,
      @NonNull View viewBorder) {
    this.rootView = rootView;
    this.textViewStepTitle = textViewStepTitle;
    this.textViewVariable = textViewVariable;
    this.viewBorder = viewBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attachment is done by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.os_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsDetailItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Worked case: if only text_view_variable is absent, the title lookup succeeds and id moves
      // to R.id.text_view_variable. The break then skips the constructor, and the message ends in
      // id/text_view_variable.
      id = R.id.text_view_step_title;
      TextView textViewStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewStepTitle == null) {
        break missingId;
      }

      id = R.id.text_view_variable;
      TextView textViewVariable = ViewBindings.findChildViewById(rootView, id);
      if (textViewVariable == null) {
        break missingId;
      }

      id = R.id.view_border;
      // view_border is fetched as a plain View, so a widget of any type with that id satisfies it.
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      return new OsDetailItemBinding((LinearLayout) rootView, textViewStepTitle, textViewVariable,
          viewBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

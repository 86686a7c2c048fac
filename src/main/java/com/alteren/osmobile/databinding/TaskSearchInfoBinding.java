/*
 * Holds the views of one task_search_info row: five TextViews and a plain View under view_border,
 * inside a LinearLayout root. inflate creates the row, optionally attaching it to a parent, and
 * delegates to bind. bind finds the six children one after another and returns a binding only when
 * none is missing. The fields are final, so a binding stays tied to the tree it was built from.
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

public final class TaskSearchInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewClosedAt;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNameClient;

  @NonNull
  public final TextView textViewOpenAt;

  @NonNull
  public final TextView textViewTaskCode;

  /**
   * Typed as View, so only View members are reachable here without a cast.
   */
  @NonNull
  public final View viewBorder;

  private TaskSearchInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewClosedAt, @NonNull TextView textViewName,
      @NonNull TextView textViewNameClient, @NonNull TextView textViewOpenAt,
      @NonNull TextView textViewTaskCode, @NonNull View viewBorder) {
    this.rootView = rootView;
    this.textViewClosedAt = textViewClosedAt;
    this.textViewName = textViewName;
    this.textViewNameClient = textViewNameClient;
    this.textViewOpenAt = textViewOpenAt;
    this.textViewTaskCode = textViewTaskCode;
    this.viewBorder = viewBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskSearchInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskSearchInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout params at this point; the row joins parent through addView,
    // and only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.task_search_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskSearchInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so after a break, id is the first child that was
    // absent. With text_view_closed_at and text_view_name present and text_view_name_client
    // absent, the third check breaks, the message ends with that entry's name, and the later ids
    // are never looked up.
    missingId: {
      id = R.id.text_view_closed_at;
      TextView textViewClosedAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewClosedAt == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.text_view_name_client;
      TextView textViewNameClient = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameClient == null) {
        break missingId;
      }

      id = R.id.text_view_open_at;
      TextView textViewOpenAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewOpenAt == null) {
        break missingId;
      }

      id = R.id.text_view_task_code;
      TextView textViewTaskCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewTaskCode == null) {
        break missingId;
      }

      id = R.id.view_border;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, which matches the order of the lookups
      // above.
      return new TaskSearchInfoBinding((LinearLayout) rootView, textViewClosedAt, textViewName,
          textViewNameClient, textViewOpenAt, textViewTaskCode, viewBorder);
    }
    // Reached only through a break, so id here is the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

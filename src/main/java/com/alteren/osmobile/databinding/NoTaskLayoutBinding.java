/*
 * Binds no_task_layout, a LinearLayout root with two TextView children. bind casts the root and
 * keeps it as the field empty, so empty and getRoot() are one view. It then looks up the
 * instructions text and the tasks text in that order. Each lookup throws its own
 * NullPointerException naming the absent id, so only the first absence is ever reported.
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

public final class NoTaskLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TextView textViewInstructionsListEmpty4;

  @NonNull
  public final TextView textViewTasksListEmpty;

  private NoTaskLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout empty,
      @NonNull TextView textViewInstructionsListEmpty4, @NonNull TextView textViewTasksListEmpty) {
    this.rootView = rootView;
    this.empty = empty;
    this.textViewInstructionsListEmpty4 = textViewInstructionsListEmpty4;
    this.textViewTasksListEmpty = textViewTasksListEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoTaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoTaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_task_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoTaskLayoutBinding bind(@NonNull View rootView) {
      // Cast first: a root that is not a LinearLayout fails with ClassCastException before either
      // child is searched for.
      LinearLayout empty = (LinearLayout) rootView;

        // id is declared once here and reassigned for the second lookup, so it always matches the
        // view that was just searched for.
        int id = R.id.text_view_instructions_list_empty_4;
      TextView textViewInstructionsListEmpty4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewInstructionsListEmpty4 == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

        // This lookup runs only if the first one succeeded. With both text views absent, the
        // message names text_view_instructions_list_empty_4.
        id = R.id.text_view_tasks_list_empty;
      TextView textViewTasksListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewTasksListEmpty == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // The root is passed both as the binding root and as empty, so the two fields share one
      // reference.
      return new NoTaskLayoutBinding((LinearLayout) rootView, empty, textViewInstructionsListEmpty4,
              textViewTasksListEmpty);
  }
}

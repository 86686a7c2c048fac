/*
 * Wraps the task detail view layout: a LinearLayout root with an observation title text view and
 * an observation text view. inflate creates the tree and hands it to bind. bind looks up both text
 * views by id and throws, naming the first one absent.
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

public final class TaskDetailViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView taskDetailObservation;

  @NonNull
  public final TextView taskDetailObservationTitle;

  private TaskDetailViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView taskDetailObservation,
      @NonNull TextView taskDetailObservationTitle) {
    this.rootView = rootView;
    this.taskDetailObservation = taskDetailObservation;
    this.taskDetailObservationTitle = taskDetailObservationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_detail_view, parent, false);
    // When attachToParent is true, parent cannot be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailViewBinding bind(@NonNull View rootView) {
    int id;
    // The observation text is looked up before its title. If both are missing, only the
    // observation's id is reported, because the first break ends the block.
    missingId: {
      id = R.id.task_detail_observation;
      TextView taskDetailObservation = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailObservation == null) {
        break missingId;
      }

      id = R.id.task_detail_observation_title;
      TextView taskDetailObservationTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailObservationTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a LinearLayout, or the cast
      // throws.
      return new TaskDetailViewBinding((LinearLayout) rootView, taskDetailObservation,
          taskDetailObservationTitle);
    }
    // Maps the id left by the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the task detail layout, a LinearLayout root holding a ListView. inflate builds the tree
 * and passes it to bind, which requires the list child and throws if it is absent.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class TaskDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView taskDetailList;

  private TaskDetailBinding(@NonNull LinearLayout rootView, @NonNull ListView taskDetailList) {
    this.rootView = rootView;
    this.taskDetailList = taskDetailList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches to parent here. The later addView does that only when asked, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailBinding bind(@NonNull View rootView) {
    // The single required child is checked inline. When it is missing, the message carries its
    // resource name rather than the bare integer id.
    int id = R.id.task_detail_list;
    ListView taskDetailList = ViewBindings.findChildViewById(rootView, id);
    if (taskDetailList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new TaskDetailBinding((LinearLayout) rootView, taskDetailList);
  }
}

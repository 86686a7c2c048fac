/*
 * Gives typed access to the task_not_found layout: an EditText, a FloatingActionButton and a
 * Toolbar under a LinearLayout root. Callers either inflate the layout, which passes the new root
 * to bind, or call bind on a tree they already hold. In both cases bind finds and checks the three
 * children.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.R;

public final class TaskNotFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextError;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final Toolbar toolbar;

  private TaskNotFoundBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextError,
      @NonNull FloatingActionButton fab, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editTextError = editTextError;
    this.fab = fab;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params derived from parent without adding it
    // twice; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.task_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskNotFoundBinding bind(@NonNull View rootView) {
    int id;
    // The checks go edit_text_error, fab, toolbar, and the first null breaks out with id still
    // holding that view's id. A tree lacking only fab reports fab, and toolbar is never searched.
    missingId: {
      id = R.id.edit_text_error;
      EditText editTextError = ViewBindings.findChildViewById(rootView, id);
      if (editTextError == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new TaskNotFoundBinding((LinearLayout) rootView, editTextError, fab, toolbar);
    }
    // getResourceName turns the int id into its package:type/entry text, so the message shows a
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

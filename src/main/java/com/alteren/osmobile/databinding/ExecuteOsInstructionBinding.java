/*
 * Wraps the execute_os_instruction layout, a RelativeLayout root with one ImageView child. inflate
 * creates the views and passes the root to bind. bind finds image_view_instruction among the
 * root's descendants and throws, naming that ID, when it is absent.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class ExecuteOsInstructionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView imageViewInstruction;

  private ExecuteOsInstructionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull ImageView imageViewInstruction) {
    this.rootView = rootView;
    this.content = content;
    this.imageViewInstruction = imageViewInstruction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExecuteOsInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExecuteOsInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation so the result is the new root, not the parent. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.execute_os_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExecuteOsInstructionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // content is the root view itself rather than a child lookup, so content and getRoot()
      // return the same RelativeLayout.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.image_view_instruction;
      ImageView imageViewInstruction = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewInstruction == null) {
        break missingId;
      }

      return new ExecuteOsInstructionBinding((RelativeLayout) rootView, content,
          imageViewInstruction);
    }
    // Reached only after a break, when id still holds image_view_instruction. getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

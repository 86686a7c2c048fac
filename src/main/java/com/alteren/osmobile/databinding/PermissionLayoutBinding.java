/*
 * Binds permission_layout, a LinearLayout with OK and settings buttons, a title text and a
 * LinearLayout holding the denied-permission instructions. inflate creates the tree, optionally
 * adds it to the parent, and calls bind. bind looks the four children up in order and either
 * returns a complete binding or throws NullPointerException naming the first absent id.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class PermissionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonSetting;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final LinearLayout viewPermissionDeniedInstruction;

  private PermissionLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull Button buttonSetting, @NonNull TextView textViewTitle,
      @NonNull LinearLayout viewPermissionDeniedInstruction) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.buttonSetting = buttonSetting;
    this.textViewTitle = textViewTitle;
    this.viewPermissionDeniedInstruction = viewPermissionDeniedInstruction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; the view is added to it below just when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.permission_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // button_ok is also looked up by PhotoBinding. Each lookup searches only under the root
      // passed in, so the two layouts do not see each other's buttons.
      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_setting;
      Button buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view_permission_denied_instruction;
      // The instruction container is typed as LinearLayout, so a different container type under
      // this id fails with ClassCastException, not the missing-view error.
      LinearLayout viewPermissionDeniedInstruction = ViewBindings.findChildViewById(rootView, id);
      if (viewPermissionDeniedInstruction == null) {
        break missingId;
      }

      return new PermissionLayoutBinding((LinearLayout) rootView, buttonOk, buttonSetting,
          textViewTitle, viewPermissionDeniedInstruction);
    }
    // id holds whichever of the four ids was last assigned, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the four views inside nfc_dialog_layout: a Button and three TextViews
 * under a LinearLayout root. Both inflate overloads inflate that layout and pass the result to
 * bind. bind checks the children in a fixed order: button, approach-tag text, last-registry text,
 * then title. It stops at the first one it cannot find and throws a NullPointerException that
 * names that id. A caller may also call bind directly on a view it inflated elsewhere, as long as
 * that view holds all four ids.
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

public final class NfcDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonActionDialog;

  @NonNull
  public final TextView textViewApproachTag;

  @NonNull
  public final TextView textViewLastNfcRegistry;

  @NonNull
  public final TextView titleDialogNfc;

  private NfcDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonActionDialog, @NonNull TextView textViewApproachTag,
      @NonNull TextView textViewLastNfcRegistry, @NonNull TextView titleDialogNfc) {
    this.rootView = rootView;
    this.buttonActionDialog = buttonActionDialog;
    this.textViewApproachTag = textViewApproachTag;
    this.textViewLastNfcRegistry = textViewLastNfcRegistry;
    this.titleDialogNfc = titleDialogNfc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate passes a null parent, so the root is inflated without parent layout
    // params and left detached for the caller to place.
    View root = inflater.inflate(R.layout.nfc_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcDialogLayoutBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the shared error below.
    int id;
    // Only the first absent child is reported. With both text views missing, id ends at
    // R.id.text_view_approach_tag and the last-registry lookup is skipped.
    missingId: {
      id = R.id.button_action_dialog;
      Button buttonActionDialog = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionDialog == null) {
        break missingId;
      }

      id = R.id.text_view_approach_tag;
      TextView textViewApproachTag = ViewBindings.findChildViewById(rootView, id);
      if (textViewApproachTag == null) {
        break missingId;
      }

      id = R.id.text_view_last_nfc_registry;
      TextView textViewLastNfcRegistry = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastNfcRegistry == null) {
        break missingId;
      }

      id = R.id.title_dialog_nfc;
      TextView titleDialogNfc = ViewBindings.findChildViewById(rootView, id);
      if (titleDialogNfc == null) {
        break missingId;
      }

      return new NfcDialogLayoutBinding((LinearLayout) rootView, buttonActionDialog,
          textViewApproachTag, textViewLastNfcRegistry, titleDialogNfc);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the layout
    // entry rather than a bare integer. It throws Resources.NotFoundException if these resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds nfc_record_item, a LinearLayout row holding an ImageButton and a TextView. Each inflate
 * overload inflates the row and passes it to bind. bind looks up the button first and the text
 * view second. It throws a NullPointerException naming whichever id is absent first. The
 * three-argument inflate with attachToParent false gives the row its parent's layout params
 * without adding it, which suits list adapters that must not attach rows themselves.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class NfcRecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonRemoveRecord;

  @NonNull
  public final TextView textViewRecord;

  private NfcRecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonRemoveRecord, @NonNull TextView textViewRecord) {
    this.rootView = rootView;
    this.buttonRemoveRecord = buttonRemoveRecord;
    this.textViewRecord = textViewRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached by the inflater itself; when attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.nfc_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcRecordItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the shared error below.
    int id;
    // If button_remove_record is absent, id still equals R.id.button_remove_record when the break
    // runs. The message then names it, even if text_view_record is absent too.
    missingId: {
      id = R.id.button_remove_record;
      ImageButton buttonRemoveRecord = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveRecord == null) {
        break missingId;
      }

      id = R.id.text_view_record;
      TextView textViewRecord = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecord == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed, so a row of another root type
      // fails with ClassCastException here.
      return new NfcRecordItemBinding((LinearLayout) rootView, buttonRemoveRecord, textViewRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the date-time dialog layout, exposing its picker, five flat buttons and the button row as
 * typed fields. Callers inflate through either overload or bind an existing tree; bind resolves
 * each required view in a fixed order and builds the instance only when all are present.
 * dateTimeDialog is the root view itself, so it and getRoot refer to the same LinearLayout. What
 * each button does is left to the code that uses this binding.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.components.ButtonFlat;
import com.alteren.osmobile.ui.components.DateTimePickerPrime;

public final class DateTimeDialogNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonFlat cancelDialog;

  /**
   * Same object as rootView; bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout dateTimeDialog;

  @NonNull
  public final DateTimePickerPrime dateTimePicker;

  @NonNull
  public final ButtonFlat resetDateTime;

  @NonNull
  public final ButtonFlat setDateTime;

  @NonNull
  public final ButtonFlat switchToDate;

  @NonNull
  public final ButtonFlat switchToTime;

  @NonNull
  public final LinearLayout viewControlsButtons;

  private DateTimeDialogNewBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonFlat cancelDialog, @NonNull LinearLayout dateTimeDialog,
      @NonNull DateTimePickerPrime dateTimePicker, @NonNull ButtonFlat resetDateTime,
      @NonNull ButtonFlat setDateTime, @NonNull ButtonFlat switchToDate,
      @NonNull ButtonFlat switchToTime, @NonNull LinearLayout viewControlsButtons) {
    this.rootView = rootView;
    this.cancelDialog = cancelDialog;
    this.dateTimeDialog = dateTimeDialog;
    this.dateTimePicker = dateTimePicker;
    this.resetDateTime = resetDateTime;
    this.setDateTime = setDateTime;
    this.switchToDate = switchToDate;
    this.switchToTime = switchToTime;
    this.viewControlsButtons = viewControlsButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimeDialogNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateTimeDialogNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the layout root is returned; if attachToParent is true,
    // the root is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.date_time_dialog_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimeDialogNewBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block leaves id holding the id of the first view that was not found, and
    // the lookups after it are skipped. For example, if setDateTime is missing, cancelDialog,
    // dateTimePicker and resetDateTime have already been found and the message names setDateTime.
    missingId: {
      id = R.id.cancelDialog;
      ButtonFlat cancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (cancelDialog == null) {
        break missingId;
      }

      // This field is the root itself, so it is cast directly rather than looked up; a root that
      // is not a LinearLayout fails here with ClassCastException before the remaining lookups run.
      LinearLayout dateTimeDialog = (LinearLayout) rootView;

      id = R.id.dateTimePicker;
      DateTimePickerPrime dateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePicker == null) {
        break missingId;
      }

      id = R.id.resetDateTime;
      ButtonFlat resetDateTime = ViewBindings.findChildViewById(rootView, id);
      if (resetDateTime == null) {
        break missingId;
      }

      id = R.id.setDateTime;
      ButtonFlat setDateTime = ViewBindings.findChildViewById(rootView, id);
      if (setDateTime == null) {
        break missingId;
      }

      id = R.id.switchToDate;
      ButtonFlat switchToDate = ViewBindings.findChildViewById(rootView, id);
      if (switchToDate == null) {
        break missingId;
      }

      id = R.id.switchToTime;
      ButtonFlat switchToTime = ViewBindings.findChildViewById(rootView, id);
      if (switchToTime == null) {
        break missingId;
      }

      id = R.id.viewControlsButtons;
      LinearLayout viewControlsButtons = ViewBindings.findChildViewById(rootView, id);
      if (viewControlsButtons == null) {
        break missingId;
      }

      return new DateTimeDialogNewBinding((LinearLayout) rootView, cancelDialog, dateTimeDialog,
          dateTimePicker, resetDateTime, setDateTime, switchToDate, switchToTime,
          viewControlsButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

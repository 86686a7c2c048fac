/*
 * Binds a layout with a RelativeLayout root and a ViewSwitcher child. inflate creates the tree and
 * calls bind, which exposes the root twice, as rootView and as dateTimePicker, and looks up only
 * the ViewSwitcher by id, throwing with its resource name if it is missing.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class DatetimepickernewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dateTimePicker;

  @NonNull
  public final ViewSwitcher dateTimePickerVS;

  private DatetimepickernewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dateTimePicker, @NonNull ViewSwitcher dateTimePickerVS) {
    this.rootView = rootView;
    this.dateTimePicker = dateTimePicker;
    this.dateTimePickerVS = dateTimePickerVS;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatetimepickernewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatetimepickernewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.datetimepickernew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatetimepickernewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dateTimePicker is the root itself, so it is cast rather than searched for; this cast runs
      // before any lookup, so a root that is not a RelativeLayout fails with ClassCastException
      // even if the switcher exists.
      RelativeLayout dateTimePicker = (RelativeLayout) rootView;

      id = R.id.dateTimePickerVS;
      // This is the only id lookup in this bind, so whenever the block is left early, id holds
      // R.id.dateTimePickerVS.
      ViewSwitcher dateTimePickerVS = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePickerVS == null) {
        break missingId;
      }

      return new DatetimepickernewBinding((RelativeLayout) rootView, dateTimePicker,
          dateTimePickerVS);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

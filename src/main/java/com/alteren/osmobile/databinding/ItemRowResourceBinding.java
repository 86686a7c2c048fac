/*
 * Binds the item_row_resource layout: a LinearLayout root plus fourteen named descendants (an edit
 * button, a selection checkbox, seven text views and five nested linear layouts), held as final
 * public fields. Callers either inflate the layout, optionally attaching it to a parent, or pass
 * an already inflated view to bind; both paths end in bind. bind looks the descendants up in a
 * fixed order and builds the binding only when all are present. Otherwise it throws, naming the
 * first absent ID, so a returned binding never holds a null field.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

/**
 * References are resolved once in bind, so callers reach child views without repeated lookups.
 * Every field is final and set only through the private constructor.
 */
public final class ItemRowResourceBinding implements ViewBinding {
  /**
   * This is the same object as the View passed to bind, typed as LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonEdit;

  @NonNull
  public final CheckBox checkboxSelect;

  @NonNull
  public final TextView textViewDecrementerLabelAvailable;

  @NonNull
  public final TextView textViewDecrementerLabelSelected;

  @NonNull
  public final TextView textViewDecrementerValueAvailable;

  @NonNull
  public final TextView textViewDecrementerValueSelected;

  @NonNull
  public final TextView textViewId;

  @NonNull
  public final TextView textViewValue;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final LinearLayout viewDecrementer;

  @NonNull
  public final LinearLayout viewDecrementer2;

  @NonNull
  public final LinearLayout viewEdit;

  @NonNull
  public final LinearLayout viewIdAndVersion;

  @NonNull
  public final LinearLayout viewUpdatedStatus;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ItemRowResourceBinding(@NonNull LinearLayout rootView, @NonNull Button buttonEdit,
      @NonNull CheckBox checkboxSelect, @NonNull TextView textViewDecrementerLabelAvailable,
      @NonNull TextView textViewDecrementerLabelSelected,
      @NonNull TextView textViewDecrementerValueAvailable,
      @NonNull TextView textViewDecrementerValueSelected, @NonNull TextView textViewId,
      @NonNull TextView textViewValue, @NonNull TextView textViewVersion,
      @NonNull LinearLayout viewDecrementer, @NonNull LinearLayout viewDecrementer2,
      @NonNull LinearLayout viewEdit, @NonNull LinearLayout viewIdAndVersion,
      @NonNull LinearLayout viewUpdatedStatus) {
    this.rootView = rootView;
    this.buttonEdit = buttonEdit;
    this.checkboxSelect = checkboxSelect;
    this.textViewDecrementerLabelAvailable = textViewDecrementerLabelAvailable;
    this.textViewDecrementerLabelSelected = textViewDecrementerLabelSelected;
    this.textViewDecrementerValueAvailable = textViewDecrementerValueAvailable;
    this.textViewDecrementerValueSelected = textViewDecrementerValueSelected;
    this.textViewId = textViewId;
    this.textViewValue = textViewValue;
    this.textViewVersion = textViewVersion;
    this.viewDecrementer = viewDecrementer;
    this.viewDecrementer2 = viewDecrementer2;
    this.viewEdit = viewEdit;
    this.viewIdAndVersion = viewIdAndVersion;
    this.viewUpdatedStatus = viewUpdatedStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowResourceBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so the root gets no parent-derived layout params
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given; the parent is used only to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.item_row_resource, parent, false);
    // If attachToParent is true and parent is null, this fails with NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowResourceBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw, with id
    // still holding the ID that was not found.
    missingId: {
      id = R.id.button_edit;
      // findChildViewById searches below the root and returns null when no descendant carries the
      // ID. The result is cast to the declared type, so a view of another class with this ID fails
      // with ClassCastException.
      Button buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.checkbox_select;
      CheckBox checkboxSelect = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelect == null) {
        break missingId;
      }

      // Lookups run in field declaration order. When several views are missing, this order decides
      // which ID is reported.
      id = R.id.text_view_decrementer_label_available;
      TextView textViewDecrementerLabelAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewDecrementerLabelAvailable == null) {
        break missingId;
      }

      id = R.id.text_view_decrementer_label_selected;
      TextView textViewDecrementerLabelSelected = ViewBindings.findChildViewById(rootView, id);
      if (textViewDecrementerLabelSelected == null) {
        break missingId;
      }

      id = R.id.text_view_decrementer_value_available;
      TextView textViewDecrementerValueAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewDecrementerValueAvailable == null) {
        break missingId;
      }

      id = R.id.text_view_decrementer_value_selected;
      TextView textViewDecrementerValueSelected = ViewBindings.findChildViewById(rootView, id);
      if (textViewDecrementerValueSelected == null) {
        break missingId;
      }

      id = R.id.text_view_id;
      TextView textViewId = ViewBindings.findChildViewById(rootView, id);
      if (textViewId == null) {
        break missingId;
      }

      id = R.id.text_view_value;
      TextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      id = R.id.text_view_version;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      id = R.id.view_decrementer;
      LinearLayout viewDecrementer = ViewBindings.findChildViewById(rootView, id);
      if (viewDecrementer == null) {
        break missingId;
      }

      id = R.id.view_decrementer2;
      LinearLayout viewDecrementer2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDecrementer2 == null) {
        break missingId;
      }

      id = R.id.view_edit;
      LinearLayout viewEdit = ViewBindings.findChildViewById(rootView, id);
      if (viewEdit == null) {
        break missingId;
      }

      id = R.id.view_id_and_version;
      LinearLayout viewIdAndVersion = ViewBindings.findChildViewById(rootView, id);
      if (viewIdAndVersion == null) {
        break missingId;
      }

      id = R.id.view_updated_status;
      LinearLayout viewUpdatedStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewUpdatedStatus == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other ViewGroup passes every lookup but fails
      // this cast with ClassCastException.
      return new ItemRowResourceBinding((LinearLayout) rootView, buttonEdit, checkboxSelect,
          textViewDecrementerLabelAvailable, textViewDecrementerLabelSelected,
          textViewDecrementerValueAvailable, textViewDecrementerValueSelected, textViewId,
          textViewValue, textViewVersion, viewDecrementer, viewDecrementer2, viewEdit,
          viewIdAndVersion, viewUpdatedStatus);
    }
    // For example, if text_view_id is absent, the first six lookups succeed and id is left at
    // R.id.text_view_id. getResourceName then returns its full package:id/text_view_id style name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, consistent with every field being declared
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one table item layout: a LinearLayout root, a selection check box and an item text view,
 * with the root also exposed as content. inflate creates the tree, and bind resolves the children,
 * failing with the id of the first missing one.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class TableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxSelected;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView textViewTableItem;

  private TableItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBoxSelected,
      @NonNull LinearLayout content, @NonNull TextView textViewTableItem) {
    this.rootView = rootView;
    this.checkBoxSelected = checkBoxSelected;
    this.content = content;
    this.textViewTableItem = textViewTableItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.table_item, parent, false);
    // A non-null parent is needed when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableItemBinding bind(@NonNull View rootView) {
    int id;
    // The check box is looked up first, then the text view. A break leaves id on the view that was
    // not found.
    missingId: {
      id = R.id.check_box_selected;
      CheckBox checkBoxSelected = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSelected == null) {
        break missingId;
      }

      // content is not looked up by id: it is the root cast to LinearLayout, so content and
      // getRoot() return the same object. A root that is not a LinearLayout throws
      // ClassCastException here, before the text view is checked.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.text_view_table_item;
      TextView textViewTableItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewTableItem == null) {
        break missingId;
      }

      return new TableItemBinding((LinearLayout) rootView, checkBoxSelected, content,
          textViewTableItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the multiple_item_list layout, a LinearLayout root with a CheckBox and an item-name
 * TextView, in typed fields. inflate builds the tree from the layout and passes it to bind. bind
 * finds check_box_selected, then text_view_item_name, and throws NullPointerException naming the
 * first one absent. The private constructor makes bind the only way to get an instance.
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

public final class MultipleItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxSelected;

  @NonNull
  public final TextView textViewItemName;

  private MultipleItemListBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxSelected, @NonNull TextView textViewItemName) {
    this.rootView = rootView;
    this.checkBoxSelected = checkBoxSelected;
    this.textViewItemName = textViewItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and takes no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so attaching happens only under the check below. A true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.multiple_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleItemListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.check_box_selected;
      CheckBox checkBoxSelected = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSelected == null) {
        break missingId;
      }

      // Example: if check_box_selected exists but text_view_item_name does not, id is
      // R.id.text_view_item_name at the break, and the message names it.
      id = R.id.text_view_item_name;
      TextView textViewItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new MultipleItemListBinding((LinearLayout) rootView, checkBoxSelected,
          textViewItemName);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

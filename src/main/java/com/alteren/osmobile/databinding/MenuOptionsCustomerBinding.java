/*
 * Wraps the menu_options_customer layout, a LinearLayout root with four ImageButtons, in typed
 * fields. inflate creates the tree from the layout and passes it to bind. bind searches for
 * button_create_os_offline, button_list_os, edit_customer and view_customer in that order. It
 * stops at the first one that is absent, throwing NullPointerException with that view's resource
 * name, so a returned binding always has all four buttons.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class MenuOptionsCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonCreateOsOffline;

  @NonNull
  public final ImageButton buttonListOs;

  @NonNull
  public final ImageButton editCustomer;

  @NonNull
  public final ImageButton viewCustomer;

  private MenuOptionsCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonCreateOsOffline, @NonNull ImageButton buttonListOs,
      @NonNull ImageButton editCustomer, @NonNull ImageButton viewCustomer) {
    this.rootView = rootView;
    this.buttonCreateOsOffline = buttonCreateOsOffline;
    this.buttonListOs = buttonListOs;
    this.editCustomer = editCustomer;
    this.viewCustomer = viewCustomer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuOptionsCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and takes no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuOptionsCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so attaching stays under the check below. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.menu_options_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuOptionsCustomerBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // Lookups run in a fixed order, so when several buttons are absent only the first in this
    // order is reported.
    missingId: {
      id = R.id.button_create_os_offline;
      ImageButton buttonCreateOsOffline = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateOsOffline == null) {
        break missingId;
      }

      id = R.id.button_list_os;
      ImageButton buttonListOs = ViewBindings.findChildViewById(rootView, id);
      if (buttonListOs == null) {
        break missingId;
      }

      id = R.id.edit_customer;
      ImageButton editCustomer = ViewBindings.findChildViewById(rootView, id);
      if (editCustomer == null) {
        break missingId;
      }

      // Example: if the first three buttons exist but view_customer does not, id holds
      // R.id.view_customer at the break, and the message names it.
      id = R.id.view_customer;
      ImageButton viewCustomer = ViewBindings.findChildViewById(rootView, id);
      if (viewCustomer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new MenuOptionsCustomerBinding((LinearLayout) rootView, buttonCreateOsOffline,
          buttonListOs, editCustomer, viewCustomer);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

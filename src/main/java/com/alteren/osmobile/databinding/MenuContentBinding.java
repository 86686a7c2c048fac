/*
 * Wraps the menu_content layout, a RelativeLayout root holding a data_sync subtree and a
 * RecyclerView named menu_list, in typed fields. Both inflate overloads create the view tree and
 * hand it to bind. bind resolves each child in turn and throws NullPointerException naming the
 * first id it cannot find. The constructor is private, so bind is the only way to get an instance.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class MenuContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SyncDataLayoutBinding dataSync;

  @NonNull
  public final RecyclerView menuList;

  private MenuContentBinding(@NonNull RelativeLayout rootView,
      @NonNull SyncDataLayoutBinding dataSync, @NonNull RecyclerView menuList) {
    this.rootView = rootView;
    this.dataSync = dataSync;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, but a non-null parent still
    // supplies layout params. Attaching happens below, and only on request. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.menu_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuContentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.data_sync;
      View dataSync = ViewBindings.findChildViewById(rootView, id);
      if (dataSync == null) {
        break missingId;
      }
      // The nested binding is built before menu_list is searched, so a failure inside data_sync
      // surfaces before a missing menu_list would.
      SyncDataLayoutBinding binding_dataSync = SyncDataLayoutBinding.bind(dataSync);

      id = R.id.menu_list;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new MenuContentBinding((RelativeLayout) rootView, binding_dataSync, menuList);
    }
    // getResourceName turns the numeric id left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

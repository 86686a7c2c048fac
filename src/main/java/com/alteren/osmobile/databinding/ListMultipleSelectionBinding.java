/*
 * Binds the list_multiple_selection screen: a CoordinatorLayout root with an app bar layout, a
 * collapsing toolbar layout, a toolbar, a RecyclerView, two floating action buttons and an image
 * button. Both inflate overloads end in bind, which resolves the seven descendants in field
 * declaration order. A binding is returned only when every one is found; otherwise bind throws
 * naming the first missing ID. Each lookup searches the whole subtree below the root, so nested
 * views are found wherever they sit.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.R;

public final class ListMultipleSelectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The view carrying add_image_button must be an ImageButton or a subclass, or the lookup throws
   * ClassCastException.
   */
  @NonNull
  public final ImageButton addImageButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * fab and fabBottom share a type but are found by separate IDs, R.id.fab and R.id.fab_bottom.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fabBottom;

  /**
   * This view is looked up by R.id.recyclerView, spelled exactly as in the layout resource.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ListMultipleSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton addImageButton, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FloatingActionButton fab,
      @NonNull FloatingActionButton fabBottom, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addImageButton = addImageButton;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.fab = fab;
    this.fabBottom = fabBottom;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMultipleSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMultipleSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the parent's layout params to the root
    // while leaving it detached.
    View root = inflater.inflate(R.layout.list_multiple_selection, parent, false);
    // True here with a null parent leads to NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMultipleSelectionBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw with id
    // set to that lookup's ID.
    missingId: {
      id = R.id.add_image_button;
      ImageButton addImageButton = ViewBindings.findChildViewById(rootView, id);
      if (addImageButton == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // R.id.fab also appears in other bindings, but the search is limited to this root's subtree,
      // so only this layout's button is returned.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_bottom;
      FloatingActionButton fabBottom = ViewBindings.findChildViewById(rootView, id);
      if (fabBottom == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The toolbar is looked up last, so it is reported only when every other child was found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; a different ViewGroup with all seven children fails
      // this cast with ClassCastException.
      return new ListMultipleSelectionBinding((CoordinatorLayout) rootView, addImageButton,
          appBarLayout, collapsingToolbar, fab, fabBottom, recyclerView, toolbar);
    }
    // For example, with fab_bottom absent, the lookups succeed through fab and id is left at
    // R.id.fab_bottom, so the message ends in that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

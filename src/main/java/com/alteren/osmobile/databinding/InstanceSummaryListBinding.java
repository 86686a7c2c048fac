/*
 * Binds the instance_summary_list layout, whose root is a RelativeLayout, to eight fields: a
 * collapsing toolbar, a coordinator layout, a floating action button, an image view, two
 * LinearLayouts, a toolbar and a RecyclerView. Callers obtain it through inflate, which loads the
 * layout and hands the root to bind, or through bind on a view inflated elsewhere. bind resolves
 * the eight IDs one after another and calls the private constructor only when all are present; the
 * first absent ID stops the process and is reported by name in the thrown exception.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.R;

/**
 * A view binding class can be associated with a layout XML file. Each view binding class contains
 * references to the Views that have an ID within the layout.
 *
 * <p>To get an instance of this class, call {@link InstanceSummaryListBinding#inflate(LayoutInflater)} or
 * {@link InstanceSummaryListBinding#inflate(LayoutInflater, ViewGroup, boolean)}, or call
 * {@link InstanceSummaryListBinding#bind(View)} if the Views have already been inflated.
 */
public final class InstanceSummaryListBinding implements ViewBinding {
  /**
   * Unlike most bindings in this package the root is a RelativeLayout, and getRoot returns it with
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Named cordinator to match the layout ID R.id.cordinator that bind looks up.
   */
  @NonNull
  public final CoordinatorLayout cordinator;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView imageViewSign;

  @NonNull
  public final LinearLayout linearSign;

  /**
   * This is the androidx.appcompat Toolbar, not the framework android.widget.Toolbar, so code
   * using it must expect that class.
   */
  @NonNull
  public final Toolbar mToolBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout volleyLoading;

  /**
   * Private; bind is its only caller, and it passes views already checked for null in the same
   * order as the fields.
   */
  private InstanceSummaryListBinding(@NonNull RelativeLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout cordinator,
      @NonNull FloatingActionButton fab, @NonNull ImageView imageViewSign,
      @NonNull LinearLayout linearSign, @NonNull Toolbar mToolBar, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout volleyLoading) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.cordinator = cordinator;
    this.fab = fab;
    this.imageViewSign = imageViewSign;
    this.linearSign = linearSign;
    this.mToolBar = mToolBar;
    this.recyclerView = recyclerView;
    this.volleyLoading = volleyLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstanceSummaryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout parameters are not
    // applied and the view must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstanceSummaryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that a given parent only contributes layout parameters; attaching
    // happens in the addView below, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.instance_summary_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstanceSummaryListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches the views below rootView and records its ID in id first; if fab is
    // missing, collapsing_toolbar and cordinator are found, id holds R.id.fab at the break, and
    // the five later lookups are skipped.
    missingId: {
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.cordinator;
      CoordinatorLayout cordinator = ViewBindings.findChildViewById(rootView, id);
      if (cordinator == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.image_view_sign;
      ImageView imageViewSign = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSign == null) {
        break missingId;
      }

      id = R.id.linear_sign;
      LinearLayout linearSign = ViewBindings.findChildViewById(rootView, id);
      if (linearSign == null) {
        break missingId;
      }

      id = R.id.m_tool_bar;
      Toolbar mToolBar = ViewBindings.findChildViewById(rootView, id);
      if (mToolBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.volley_loading;
      LinearLayout volleyLoading = ViewBindings.findChildViewById(rootView, id);
      if (volleyLoading == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all eight lookups pass, so a root of another type
      // fails here with ClassCastException.
      return new InstanceSummaryListBinding((RelativeLayout) rootView, collapsingToolbar, cordinator,
          fab, imageViewSign, linearSign, mToolBar, recyclerView, volleyLoading);
    }
    // The resource name, of the form package:type/entry, identifies the missing view in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

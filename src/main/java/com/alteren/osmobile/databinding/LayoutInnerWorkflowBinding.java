/*
 * Binds the layout_inner_workflow screen: a CoordinatorLayout root with a toolbar and its title
 * text, a floating action button, an OK button, a main body layout and two waiting texts. Callers
 * inflate it, optionally attaching it to a parent, or bind an existing view; both paths end in
 * bind. bind resolves the seven children in a fixed order. It either returns a binding holding all
 * of them or throws naming the first one absent, so no field is ever null.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.R;

public final class LayoutInnerWorkflowBinding implements ViewBinding {
  /**
   * The root is typed as CoordinatorLayout, which getRoot also returns, so callers get the
   * concrete type without casting.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonOk;

  /**
   * The Material FloatingActionButton type is required; a view with R.id.fab of another class
   * fails with ClassCastException during lookup.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout layoutMainBody;

  @NonNull
  public final TextView textWaitingNow;

  @NonNull
  public final TextView textWaitingTitle;

  @NonNull
  public final TextView titleToolbar;

  /**
   * This is the AppCompat Toolbar, not android.widget.Toolbar; the view carrying R.id.toolbar must
   * be that class or a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  private LayoutInnerWorkflowBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonOk, @NonNull FloatingActionButton fab,
      @NonNull LinearLayout layoutMainBody, @NonNull TextView textWaitingNow,
      @NonNull TextView textWaitingTitle, @NonNull TextView titleToolbar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.fab = fab;
    this.layoutMainBody = layoutMainBody;
    this.textWaitingNow = textWaitingNow;
    this.textWaitingTitle = textWaitingTitle;
    this.titleToolbar = titleToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInnerWorkflowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInnerWorkflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params at this step; the view is not yet
    // attached.
    View root = inflater.inflate(R.layout.layout_inner_workflow, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInnerWorkflowBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this block jumps to the throw below with id still set to the child that was
    // not found.
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.layout_main_body;
      LinearLayout layoutMainBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainBody == null) {
        break missingId;
      }

      id = R.id.text_waiting_now;
      TextView textWaitingNow = ViewBindings.findChildViewById(rootView, id);
      if (textWaitingNow == null) {
        break missingId;
      }

      id = R.id.text_waiting_title;
      TextView textWaitingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWaitingTitle == null) {
        break missingId;
      }

      id = R.id.title_toolbar;
      // Each lookup searches the whole subtree below the root, so views nested inside the toolbar
      // or body are found too.
      TextView titleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      // The toolbar is checked last. If title_toolbar and toolbar are both missing, the reported
      // ID is title_toolbar, because its check breaks out first.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other ViewGroup that has all seven children
      // still fails here with ClassCastException.
      return new LayoutInnerWorkflowBinding((CoordinatorLayout) rootView, buttonOk, fab,
          layoutMainBody, textWaitingNow, textWaitingTitle, titleToolbar, toolbar);
    }
    // getResourceName turns the numeric id into a package:id/name string, so the exception message
    // shows the readable ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

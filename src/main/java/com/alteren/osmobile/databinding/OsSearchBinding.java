/*
 * Binds os_search, a LinearLayout screen holding a toolbar, three check boxes, a client text
 * field, start and finish date fields, a date search container and a loading container. inflate
 * produces the tree and delegates to bind, which resolves nine ids one after another and only then
 * calls the ten-argument constructor. Each field is final and non-null once construction succeeds,
 * so callers can use them without checks. The lookups do not depend on one another; their order
 * only decides which id an error names.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class OsSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxCanceled;

  @NonNull
  public final CheckBox checkBoxFinish;

  @NonNull
  public final CheckBox checkBoxScheduled;

  @NonNull
  public final LinearLayout dateSearchLinearLayout;

  @NonNull
  public final EditText editTextClient;

  @NonNull
  public final EditText editTextFinishDate;

  @NonNull
  public final EditText editTextStartedDate;

  @NonNull
  public final Toolbar mToolBar;

  @NonNull
  public final LinearLayout volleyLoading;

  private OsSearchBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBoxCanceled,
      @NonNull CheckBox checkBoxFinish, @NonNull CheckBox checkBoxScheduled,
      @NonNull LinearLayout dateSearchLinearLayout, @NonNull EditText editTextClient,
      @NonNull EditText editTextFinishDate, @NonNull EditText editTextStartedDate,
      @NonNull Toolbar mToolBar, @NonNull LinearLayout volleyLoading) {
    this.rootView = rootView;
    this.checkBoxCanceled = checkBoxCanceled;
    this.checkBoxFinish = checkBoxFinish;
    this.checkBoxScheduled = checkBoxScheduled;
    this.dateSearchLinearLayout = dateSearchLinearLayout;
    this.editTextClient = editTextClient;
    this.editTextFinishDate = editTextFinishDate;
    this.editTextStartedDate = editTextStartedDate;
    this.mToolBar = mToolBar;
    this.volleyLoading = volleyLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand below, so attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.os_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsSearchBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The label missingId and the String variable of the same name below live in separate
    // namespaces. The break leaves id pointing at the lookup that failed.
    missingId: {
      // Worked case: if edit_text_client is absent, the three check box lookups and the date
      // container lookup succeed, then id is set to R.id.edit_text_client. The null check breaks
      // out, the thrown message ends with id/edit_text_client, and the later ids are never looked
      // up.
      id = R.id.check_box_canceled;
      CheckBox checkBoxCanceled = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxCanceled == null) {
        break missingId;
      }

      id = R.id.check_box_finish;
      CheckBox checkBoxFinish = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxFinish == null) {
        break missingId;
      }

      id = R.id.check_box_scheduled;
      CheckBox checkBoxScheduled = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxScheduled == null) {
        break missingId;
      }

      id = R.id.date_search_linear_layout;
      LinearLayout dateSearchLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateSearchLinearLayout == null) {
        break missingId;
      }

      id = R.id.edit_text_client;
      EditText editTextClient = ViewBindings.findChildViewById(rootView, id);
      if (editTextClient == null) {
        break missingId;
      }

      id = R.id.edit_text_finish_date;
      EditText editTextFinishDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextFinishDate == null) {
        break missingId;
      }

      id = R.id.edit_text_started_date;
      EditText editTextStartedDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextStartedDate == null) {
        break missingId;
      }

      id = R.id.m_tool_bar;
      // The field type is androidx.appcompat.widget.Toolbar; a platform android.widget.Toolbar
      // with this id would fail the typed lookup with ClassCastException.
      Toolbar mToolBar = ViewBindings.findChildViewById(rootView, id);
      if (mToolBar == null) {
        break missingId;
      }

      id = R.id.volley_loading;
      LinearLayout volleyLoading = ViewBindings.findChildViewById(rootView, id);
      if (volleyLoading == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (three
      // CheckBox, three EditText, two LinearLayout), so swapping two of a kind would still
      // compile.
      return new OsSearchBinding((LinearLayout) rootView, checkBoxCanceled, checkBoxFinish,
          checkBoxScheduled, dateSearchLinearLayout, editTextClient, editTextFinishDate,
          editTextStartedDate, mToolBar, volleyLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

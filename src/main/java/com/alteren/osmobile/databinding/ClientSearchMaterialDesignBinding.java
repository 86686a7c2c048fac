/*
 * Wraps the client search form layout so callers reach its six text fields, six input wrappers,
 * search button and two containers as typed fields instead of repeated id lookups. Callers get an
 * instance from either inflate overload, which builds the view tree and passes it to bind, or call
 * bind directly on a tree that is already inflated. bind resolves every view up front, so once
 * construction succeeds every public field refers to a view in the same tree that getRoot returns,
 * and none is null.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alteren.osmobile.R;

public final class ClientSearchMaterialDesignBinding implements ViewBinding {
  /**
   * Root of the bound tree; mainLayout holds this same object, because bind takes both from the
   * view passed in.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextCategory;

  @NonNull
  public final EditText editTextCity;

  @NonNull
  public final EditText editTextCode;

  @NonNull
  public final EditText editTextCpfOrCnpj;

  @NonNull
  public final EditText editTextGroup;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final FloatingActionButton fabBottomSearch;

  /**
   * Not looked up by id: bind casts the root view into this field, so it is the same instance
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextInputLayout textInputCategory;

  @NonNull
  public final TextInputLayout textInputCode;

  @NonNull
  public final TextInputLayout textInputCompany;

  @NonNull
  public final TextInputLayout textInputDoc;

  @NonNull
  public final TextInputLayout textInputGroup;

  @NonNull
  public final TextInputLayout textInputName;

  @NonNull
  public final LinearLayout viewForm;

  /**
   * Private, so instances only come from bind, which stores arguments only after every lookup has
   * succeeded.
   */
  private ClientSearchMaterialDesignBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextCategory, @NonNull EditText editTextCity,
      @NonNull EditText editTextCode, @NonNull EditText editTextCpfOrCnpj,
      @NonNull EditText editTextGroup, @NonNull EditText editTextName,
      @NonNull FloatingActionButton fabBottomSearch, @NonNull LinearLayout mainLayout,
      @NonNull TextInputLayout textInputCategory, @NonNull TextInputLayout textInputCode,
      @NonNull TextInputLayout textInputCompany, @NonNull TextInputLayout textInputDoc,
      @NonNull TextInputLayout textInputGroup, @NonNull TextInputLayout textInputName,
      @NonNull LinearLayout viewForm) {
    this.rootView = rootView;
    this.editTextCategory = editTextCategory;
    this.editTextCity = editTextCity;
    this.editTextCode = editTextCode;
    this.editTextCpfOrCnpj = editTextCpfOrCnpj;
    this.editTextGroup = editTextGroup;
    this.editTextName = editTextName;
    this.fabBottomSearch = fabBottomSearch;
    this.mainLayout = mainLayout;
    this.textInputCategory = textInputCategory;
    this.textInputCode = textInputCode;
    this.textInputCompany = textInputCompany;
    this.textInputDoc = textInputDoc;
    this.textInputGroup = textInputGroup;
    this.textInputName = textInputName;
    this.viewForm = viewForm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientSearchMaterialDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means layout_ attributes on the layout's root are not turned into
    // LayoutParams, so sizing is left to whoever adds the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientSearchMaterialDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than
    // parent; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.client_search_material_design, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientSearchMaterialDesignBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the view
    // whose lookup failed.
    int id;
    // Each lookup breaks out of this block on the first missing view; the remaining lookups are
    // skipped and the code after the block reports that single id. For example, if edit_text_city
    // is absent, id still equals R.id.edit_text_city when the exception is built.
    missingId: {
      id = R.id.edit_text_category;
      EditText editTextCategory = ViewBindings.findChildViewById(rootView, id);
      if (editTextCategory == null) {
        break missingId;
      }

      id = R.id.edit_text_city;
      EditText editTextCity = ViewBindings.findChildViewById(rootView, id);
      if (editTextCity == null) {
        break missingId;
      }

      id = R.id.edit_text_code;
      EditText editTextCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.edit_text_cpf_or_cnpj;
      EditText editTextCpfOrCnpj = ViewBindings.findChildViewById(rootView, id);
      if (editTextCpfOrCnpj == null) {
        break missingId;
      }

      id = R.id.edit_text_group;
      EditText editTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (editTextGroup == null) {
        break missingId;
      }

      id = R.id.edit_text_name;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.fab_bottom_search;
      FloatingActionButton fabBottomSearch = ViewBindings.findChildViewById(rootView, id);
      if (fabBottomSearch == null) {
        break missingId;
      }

      // This field is the root itself, so it is cast rather than searched for; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.text_input_category;
      TextInputLayout textInputCategory = ViewBindings.findChildViewById(rootView, id);
      if (textInputCategory == null) {
        break missingId;
      }

      id = R.id.text_input_code;
      TextInputLayout textInputCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputCode == null) {
        break missingId;
      }

      id = R.id.text_input_company;
      TextInputLayout textInputCompany = ViewBindings.findChildViewById(rootView, id);
      if (textInputCompany == null) {
        break missingId;
      }

      id = R.id.text_input_doc;
      TextInputLayout textInputDoc = ViewBindings.findChildViewById(rootView, id);
      if (textInputDoc == null) {
        break missingId;
      }

      id = R.id.text_input_group;
      TextInputLayout textInputGroup = ViewBindings.findChildViewById(rootView, id);
      if (textInputGroup == null) {
        break missingId;
      }

      id = R.id.text_input_name;
      TextInputLayout textInputName = ViewBindings.findChildViewById(rootView, id);
      if (textInputName == null) {
        break missingId;
      }

      id = R.id.view_form;
      LinearLayout viewForm = ViewBindings.findChildViewById(rootView, id);
      if (viewForm == null) {
        break missingId;
      }

      return new ClientSearchMaterialDesignBinding((LinearLayout) rootView, editTextCategory,
          editTextCity, editTextCode, editTextCpfOrCnpj, editTextGroup, editTextName,
          fabBottomSearch, mainLayout, textInputCategory, textInputCode, textInputCompany,
          textInputDoc, textInputGroup, textInputName, viewForm);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null access to every view of the client_entry_material_design layout, whose
 * root is a LinearLayout. The inflate overloads build the layout from XML and pass its root to
 * bind. bind looks up each required child by resource id in a fixed order and calls the private
 * constructor only once all of them are found, so a binding never holds a partial set of views.
 * Callers keep the binding and read its public fields directly, and getRoot returns the tree to
 * place on screen.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.TextViewDroidSans;
import com.alteren.osmobile.ui.TextViewTopoPrime;

/**
 * Implements ViewBinding so generic code can ask any binding for its root; every field is final
 * and set once in the constructor, so the views held never change for the binding's lifetime.
 */
public final class ClientEntryMaterialDesignBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns this concrete LinearLayout
     * type.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Both email controls are typed as TextView, so only TextView members are reachable through
     * these fields without a cast.
     */
    @NonNull
    public final TextView buttonAddEmail;
    @NonNull
    public final TextView buttonRemoveEmail;
    @NonNull
    public final EditText editTextCity;
    @NonNull
    public final EditText editTextComplement;
    @NonNull
    public final EditText editTextContactName;
    @NonNull
    public final EditText editTextCpfOrCnpj;
    /**
     * Three separate email inputs, each with its own id, so each one must be read or cleared on
     * its own.
     */
    @NonNull
    public final EditText editTextEmail;
    @NonNull
    public final EditText editTextEmail2;
    @NonNull
    public final EditText editTextEmail3;
    @NonNull
    public final EditText editTextName;
    @NonNull
    public final EditText editTextNeighborhood;
    @NonNull
    public final EditText editTextNumber;
    @NonNull
    public final EditText editTextPhone;
    @NonNull
    public final EditText editTextPostalCode;
    /**
     * The field keeps the spelling editTextStreeet to match R.id.edit_text_streeet used in bind;
     * renaming the id in the layout breaks that lookup.
     */
    @NonNull
    public final EditText editTextStreeet;
    @NonNull
    public final FloatingActionButton fabBottomAddOrUpdate;
    /**
     * Same object as rootView: bind casts the root into this field instead of searching for it.
     */
    @NonNull
    public final LinearLayout mainLayout;
    @NonNull
    public final RadioButton radioButtonBrasil;
    @NonNull
    public final RadioButton radioButtonColombia;
    @NonNull
    public final RadioGroup radionNation;
    @NonNull
    public final Spinner spinnerUf;
    @NonNull
    public final TextInputLayout textInputLayouyEmail2;
    @NonNull
    public final TextInputLayout textInputLayouyEmail3;
    /**
     * Category, group and id-users each pair a value view of type TextViewDroidSans with a label
     * view of type TextViewTopoPrime.
     */
    @NonNull
    public final TextViewDroidSans textViewCategory;
    @NonNull
    public final TextViewTopoPrime textViewCategoryLabel;
    @NonNull
    public final TextViewDroidSans textViewGroup;
    @NonNull
    public final TextViewTopoPrime textViewGroupLabel;
    @NonNull
    public final TextViewDroidSans textViewIdUsers;
    @NonNull
    public final TextViewTopoPrime textViewIdUsersLabel;

    /**
     * Private, so bind is the only way to get an instance, and bind passes views only after
     * checking each one is non-null; the body just stores the references.
     */
    private ClientEntryMaterialDesignBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonAddEmail,
            @NonNull TextView buttonRemoveEmail, @NonNull EditText editTextCity,
            @NonNull EditText editTextComplement, @NonNull EditText editTextContactName,
            @NonNull EditText editTextCpfOrCnpj, @NonNull EditText editTextEmail,
            @NonNull EditText editTextEmail2, @NonNull EditText editTextEmail3,
            @NonNull EditText editTextName, @NonNull EditText editTextNeighborhood,
            @NonNull EditText editTextNumber, @NonNull EditText editTextPhone,
            @NonNull EditText editTextPostalCode, @NonNull EditText editTextStreeet,
            @NonNull FloatingActionButton fabBottomAddOrUpdate, @NonNull LinearLayout mainLayout,
            @NonNull RadioButton radioButtonBrasil, @NonNull RadioButton radioButtonColombia,
            @NonNull RadioGroup radionNation, @NonNull Spinner spinnerUf,
            @NonNull TextInputLayout textInputLayouyEmail2,
            @NonNull TextInputLayout textInputLayouyEmail3, @NonNull TextViewDroidSans textViewCategory,
            @NonNull TextViewTopoPrime textViewCategoryLabel, @NonNull TextViewDroidSans textViewGroup,
            @NonNull TextViewTopoPrime textViewGroupLabel, @NonNull TextViewDroidSans textViewIdUsers,
            @NonNull TextViewTopoPrime textViewIdUsersLabel) {
        this.rootView = rootView;
        this.buttonAddEmail = buttonAddEmail;
        this.buttonRemoveEmail = buttonRemoveEmail;
        this.editTextCity = editTextCity;
        this.editTextComplement = editTextComplement;
        this.editTextContactName = editTextContactName;
        this.editTextCpfOrCnpj = editTextCpfOrCnpj;
        this.editTextEmail = editTextEmail;
        this.editTextEmail2 = editTextEmail2;
        this.editTextEmail3 = editTextEmail3;
        this.editTextName = editTextName;
        this.editTextNeighborhood = editTextNeighborhood;
        this.editTextNumber = editTextNumber;
        this.editTextPhone = editTextPhone;
        this.editTextPostalCode = editTextPostalCode;
        this.editTextStreeet = editTextStreeet;
        this.fabBottomAddOrUpdate = fabBottomAddOrUpdate;
        this.mainLayout = mainLayout;
        this.radioButtonBrasil = radioButtonBrasil;
        this.radioButtonColombia = radioButtonColombia;
        this.radionNation = radionNation;
        this.spinnerUf = spinnerUf;
        this.textInputLayouyEmail2 = textInputLayouyEmail2;
        this.textInputLayouyEmail3 = textInputLayouyEmail3;
        this.textViewCategory = textViewCategory;
        this.textViewCategoryLabel = textViewCategoryLabel;
        this.textViewGroup = textViewGroup;
        this.textViewGroupLabel = textViewGroupLabel;
        this.textViewIdUsers = textViewIdUsers;
        this.textViewIdUsersLabel = textViewIdUsersLabel;
    }

    /**
     * Narrowing the return type from View to LinearLayout lets callers use the root's layout
     * methods without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout parameters from the XML are not resolved
     * against any container and the tree stays detached until the caller adds getRoot somewhere.
     */
    @NonNull
    public static ClientEntryMaterialDesignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater only so it can compute layout parameters, and attach is
     * always false there; inflate with attach true would return the parent instead of the layout
     * root. The root is then added by hand when attachToParent is true, which requires a non-null
     * parent because addView is called on it.
     */
    @NonNull
    public static ClientEntryMaterialDesignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.client_entry_material_design, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if a view is missing the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }

    /**
     * Also usable on a tree inflated elsewhere, but rootView must be this layout's LinearLayout
     * root, since it is cast both for mainLayout and in the return.
     */
    @NonNull
    public static ClientEntryMaterialDesignBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id of the
        // lookup that failed.
        int id;
        // Labeled block used as a single error exit: each null lookup breaks out to the throw
        // below, and only a run in which every view is found reaches the return inside. Lookups
        // follow the order shown, so when several views are missing, the first one in this order
        // is the one reported.
        missingId: {
            id = R.id.button_add_email;
            // ViewBindings.findChildViewById searches the children of rootView, never rootView
            // itself, and returns null when no child has the id. Its result is assigned to the
            // declared type without a check, so a view of another class under this id fails with
            // ClassCastException rather than the missing-id error.
            TextView buttonAddEmail = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddEmail == null) {
                break missingId;
            }

            id = R.id.button_remove_email;
            TextView buttonRemoveEmail = ViewBindings.findChildViewById(rootView, id);
            if (buttonRemoveEmail == null) {
                break missingId;
            }

            id = R.id.edit_text_city;
            EditText editTextCity = ViewBindings.findChildViewById(rootView, id);
            if (editTextCity == null) {
                break missingId;
            }

            id = R.id.edit_text_complement;
            EditText editTextComplement = ViewBindings.findChildViewById(rootView, id);
            if (editTextComplement == null) {
                break missingId;
            }

            id = R.id.edit_text_contact_name;
            EditText editTextContactName = ViewBindings.findChildViewById(rootView, id);
            if (editTextContactName == null) {
                break missingId;
            }

            id = R.id.edit_text_cpf_or_cnpj;
            EditText editTextCpfOrCnpj = ViewBindings.findChildViewById(rootView, id);
            if (editTextCpfOrCnpj == null) {
                break missingId;
            }

            id = R.id.edit_text_email;
            EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextEmail == null) {
                break missingId;
            }

            id = R.id.edit_text_email2;
            EditText editTextEmail2 = ViewBindings.findChildViewById(rootView, id);
            if (editTextEmail2 == null) {
                break missingId;
            }

            id = R.id.edit_text_email3;
            EditText editTextEmail3 = ViewBindings.findChildViewById(rootView, id);
            if (editTextEmail3 == null) {
                break missingId;
            }

            id = R.id.edit_text_name;
            EditText editTextName = ViewBindings.findChildViewById(rootView, id);
            if (editTextName == null) {
                break missingId;
            }

            id = R.id.edit_text_neighborhood;
            EditText editTextNeighborhood = ViewBindings.findChildViewById(rootView, id);
            if (editTextNeighborhood == null) {
                break missingId;
            }

            id = R.id.edit_text_number;
            EditText editTextNumber = ViewBindings.findChildViewById(rootView, id);
            if (editTextNumber == null) {
                break missingId;
            }

            id = R.id.edit_text_phone;
            EditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
            if (editTextPhone == null) {
                break missingId;
            }

            id = R.id.edit_text_postal_code;
            EditText editTextPostalCode = ViewBindings.findChildViewById(rootView, id);
            if (editTextPostalCode == null) {
                break missingId;
            }

            id = R.id.edit_text_streeet;
            EditText editTextStreeet = ViewBindings.findChildViewById(rootView, id);
            if (editTextStreeet == null) {
                break missingId;
            }

            id = R.id.fab_bottom_add_or_update;
            FloatingActionButton fabBottomAddOrUpdate = ViewBindings.findChildViewById(rootView, id);
            if (fabBottomAddOrUpdate == null) {
                break missingId;
            }

            // The root is cast rather than searched for because the child search skips it; a root
            // that is not a LinearLayout throws ClassCastException here, before the remaining
            // lookups run.
            LinearLayout mainLayout = (LinearLayout) rootView;

            id = R.id.radio_button_brasil;
            RadioButton radioButtonBrasil = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonBrasil == null) {
                break missingId;
            }

            id = R.id.radio_button_colombia;
            RadioButton radioButtonColombia = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonColombia == null) {
                break missingId;
            }

            id = R.id.radion_nation;
            RadioGroup radionNation = ViewBindings.findChildViewById(rootView, id);
            if (radionNation == null) {
                break missingId;
            }

            id = R.id.spinner_uf;
            Spinner spinnerUf = ViewBindings.findChildViewById(rootView, id);
            if (spinnerUf == null) {
                break missingId;
            }

            id = R.id.text_input_layouy_email2;
            TextInputLayout textInputLayouyEmail2 = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayouyEmail2 == null) {
                break missingId;
            }

            id = R.id.text_input_layouy_email3;
            TextInputLayout textInputLayouyEmail3 = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayouyEmail3 == null) {
                break missingId;
            }

            id = R.id.text_view_category;
            TextViewDroidSans textViewCategory = ViewBindings.findChildViewById(rootView, id);
            if (textViewCategory == null) {
                break missingId;
            }

            id = R.id.text_view_category_label;
            TextViewTopoPrime textViewCategoryLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewCategoryLabel == null) {
                break missingId;
            }

            id = R.id.text_view_group;
            TextViewDroidSans textViewGroup = ViewBindings.findChildViewById(rootView, id);
            if (textViewGroup == null) {
                break missingId;
            }

            id = R.id.text_view_group_label;
            TextViewTopoPrime textViewGroupLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewGroupLabel == null) {
                break missingId;
            }

            id = R.id.text_view_id_users;
            TextViewDroidSans textViewIdUsers = ViewBindings.findChildViewById(rootView, id);
            if (textViewIdUsers == null) {
                break missingId;
            }

            id = R.id.text_view_id_users_label;
            TextViewTopoPrime textViewIdUsersLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewIdUsersLabel == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the root is passed twice, as rootView and
            // as mainLayout.
            return new ClientEntryMaterialDesignBinding((LinearLayout) rootView, buttonAddEmail,
                    buttonRemoveEmail, editTextCity, editTextComplement, editTextContactName,
                    editTextCpfOrCnpj, editTextEmail, editTextEmail2, editTextEmail3, editTextName,
                    editTextNeighborhood, editTextNumber, editTextPhone, editTextPostalCode,
                    editTextStreeet, fabBottomAddOrUpdate, mainLayout, radioButtonBrasil,
                    radioButtonColombia, radionNation, spinnerUf, textInputLayouyEmail2,
                    textInputLayouyEmail3, textViewCategory, textViewCategoryLabel, textViewGroup,
                    textViewGroupLabel, textViewIdUsers, textViewIdUsersLabel);
        }
        // Converts the numeric id left by the failed lookup into its resource name, in
        // package:type/entry form, so the message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing view ends here with NullPointerException; no binding is returned in that
        // case.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

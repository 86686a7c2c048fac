/*
 * Runs a customer form in one of three modes taken from the host activity's intent extras: new
 * registration, edit of a passed customer, or read-only view. onCreateView binds the widgets and
 * listeners, then loadCustomer fills them from the shared customer field and sets which fields can
 * be edited. On submit, the fields are validated and copied back into that customer, which is
 * posted through RestWebServiceCustomer. ResultRequestEntryCustomer parses the reply and hands it
 * to the success, error-status or connection-failure handler, which report the outcome or
 * navigate.
 */
package com.alteren.osmobile.ui.screens;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.alteren.osmobile.ListCustomers;
import com.alteren.osmobile.OfflineModelList;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.RestWebServiceCustomer;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.model.Address;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.util.CountryStateFacade;
import com.alteren.osmobile.util.EditTextUtil;
import com.alteren.osmobile.util.ValidateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomerEntryFragment extends CustomerFragmentBase {

    private static final String EMAIL_SEPARATOR = ";";
    /**
     * Prefix of generated documents: createRandomDocumentValue puts it in front of a timestamp,
     * and a stored document starting with it is treated as having no real CPF or CNPJ.
     */
    private static final String P = "P";
    private EditText editTextName;
    private EditText editTextDocument;
    protected EditText editTextStreet;
    protected EditText editTextCity;
    private EditText editTextContactName;
    private EditText editTextEmail;
    private EditText editTextPhone;
    private EditText editTextEmail2;
    private EditText editTextEmail3;
    private TextInputLayout textInputLayouyEmail2;
    private TextInputLayout textInputLayouyEmail3;
    protected EditText editTextPostalCode;
    protected EditText editTextNumber;
    protected EditText editTextNeighborhood;
    protected Spinner spinnerUF;
    protected EditText editTextComplement;
    protected RadioButton radioButtonBrazil;
    protected RadioButton radioButtonColombia;
    private RadioGroup radioGroupCountry;

    /**
     * Set only when the extras carry a Location; while either coordinate is null,
     * loadCustomerByFields saves "0" for both.
     */
    private String latitude = null;
    private String longitude = null;

    /**
     * Backing list of stateAdapter; loadStateSpinner clears and refills this same instance so the
     * adapter sees the change after notifyDataSetChanged.
     */
    protected List<CountryStateFacade.State> currentListState = new ArrayList<>();
    protected ArrayAdapter<CountryStateFacade.State> stateAdapter;
    private TextView textViewIDUsersLabel;
    private TextView textViewIDUsers;
    private TextView textViewCategory;
    private TextView textViewGroup;
    private TextView buttonAddEmail;
    private TextView buttonRemoveEmail;

    private static final String OK_STATUS = "ok";
    /**
     * Shared by loading, saving and the response handlers; loadCustomer may replace it with the
     * customer from the extras, and loadCustomerByFields writes the form back into it before it is
     * sent.
     */
    protected Customer customer = new Customer();
    /**
     * Decides editability, the submit behaviour and the success message; loadCustomer resets it on
     * every load.
     */
    private CustomerEntryType customerEntryType = CustomerEntryType.REGISTER;
    /**
     * Built in loadDialogProgress; cancelling it cancels the pending web request through
     * onClickCancelRequest.
     */
    ProgressDialog mProgressDialog;
    /**
     * Set when the extras hold a Location.
     */
    protected boolean isComeFromMap = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.client_entry_material_design, container, false);
        // Pans the window so the focused field stays visible above the soft keyboard instead of
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        textViewIDUsersLabel = (TextView) rootView.findViewById(R.id.text_view_id_users_label);
        textViewIDUsers = (TextView) rootView.findViewById(R.id.text_view_id_users);

        editTextComplement = (EditText) rootView.findViewById(R.id.edit_text_complement);
        editTextContactName = (EditText) rootView.findViewById(R.id.edit_text_contact_name);

        editTextEmail = (EditText) rootView.findViewById(R.id.edit_text_email);
        // The primary address is checked on every focus loss, so leaving it empty also marks it
        // invalid, unlike the two extra fields.
        editTextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isValidPattern(editTextEmail.getText().toString())) {
                        editTextEmail.setError(getActivity().getString(R.string.invalid_email));
                    }
                }
            }

            private boolean isValidPattern(CharSequence emailToTest) {
                return Patterns.EMAIL_ADDRESS.matcher(emailToTest).matches();
            }
        });

        editTextEmail2 = (EditText) rootView.findViewById(R.id.edit_text_email2);
        textInputLayouyEmail2 = (TextInputLayout) rootView.findViewById(R.id.text_input_layouy_email2);
        // Extra fields go through isInvalidEmail, which skips empty text so a blank optional field
        // gets no error.
        editTextEmail2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                // isInvalidEmail sets the error marker on the field itself when the check fails.
                if (isInvalidEmail(hasFocus, editTextEmail2))
                    editTextEmail2.setError(getActivity().getString(R.string.invalid_email));
            }
        });

        editTextEmail3 = (EditText) rootView.findViewById(R.id.edit_text_email3);
        textInputLayouyEmail3 = (TextInputLayout) rootView.findViewById(R.id.text_input_layouy_email3);
        editTextEmail3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (isInvalidEmail(hasFocus, editTextEmail3))
                    editTextEmail3.setError(getActivity().getString(R.string.invalid_email));
            }
        });

        buttonAddEmail = (TextView) rootView.findViewById(R.id.button_add_email);
        buttonAddEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddEmail();
            }
        });

        buttonRemoveEmail = (TextView) rootView.findViewById(R.id.button_remove_email);
        buttonRemoveEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRemoveEmail();
            }
        });

        editTextPostalCode = (EditText) rootView.findViewById(R.id.edit_text_postal_code);
        editTextPhone = (EditText) rootView.findViewById(R.id.edit_text_phone);
        editTextNeighborhood = (EditText) rootView.findViewById(R.id.edit_text_neighborhood);

        spinnerUF = (Spinner) rootView.findViewById(R.id.spinner_uf);
        // The adapter wraps currentListState directly, so reloading states only changes that
        // list's contents.
        stateAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, currentListState);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerUF.setOnItemSelectedListener(mSpinnerUF);
        spinnerUF.setAdapter(stateAdapter);

        radioButtonBrazil = (RadioButton) rootView.findViewById(R.id.radio_button_brasil);
        // Brazil is checked before the group listener is attached below, so no listener runs here
        // and the Brazilian states are loaded explicitly on the next line.
        radioButtonBrazil.setChecked(true);
        loadStateSpinner("BR");
        radioButtonColombia = (RadioButton) rootView.findViewById(R.id.radio_button_colombia);

        radioGroupCountry = (RadioGroup) rootView.findViewById(R.id.radion_nation);
        // Reloads the state list whenever the country changes, including when
        // checkNationRadioGroup checks a button while a customer is being loaded.
        radioGroupCountry.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedRadioButtonID = radioGroupCountry.getCheckedRadioButtonId();
                // The country is found from the checked button's label, and getISOByCountryName
                // maps that label to "BR" or "COL".
                String country = ((RadioButton) rootView.findViewById(selectedRadioButtonID)).getText().toString();
                String ISOCountruy = getISOByCountryName(country);
                loadStateSpinner(ISOCountruy);
            }
        });

        editTextCity = (EditText) rootView.findViewById(R.id.edit_text_city);
        editTextStreet = (EditText) rootView.findViewById(R.id.edit_text_streeet);
        editTextDocument = (EditText) rootView.findViewById(R.id.edit_text_cpf_or_cnpj);
        editTextName = (EditText) rootView.findViewById(R.id.edit_text_name);
        editTextNumber = (EditText) rootView.findViewById(R.id.edit_text_number);

        textViewCategory = (TextView) rootView.findViewById(R.id.text_view_category);
        textViewGroup = (TextView) rootView.findViewById(R.id.text_view_group);

        rootView.findViewById(R.id.fab_bottom_add_or_update).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickEntry();
            }
        });

        // Order matters: the dialog must exist before any request, and loadCustomer must run
        // before showCategoryAndGroupIfNecessary because that reads the id of the customer the
        // extras may provide.
        loadDialogProgress();
        loadCustomer();
        createOptionsItemSelected();
        showCategoryAndGroupIfNecessary(rootView);
        return rootView;
    }

    /**
     * Trims the text and, only when focus has left a non-empty field that fails the email pattern,
     * puts the invalid-email error on that field.
     */
    private boolean isInvalidEmail(boolean hasFocus, EditText editText) {
        String email = editText.getText().toString();
        email = email.trim();

        boolean shouldValidateEmail2 = shouldValidateEmail(hasFocus, email);
        if (shouldValidateEmail2 && !isValidPattern(email)) {
            editText.setError(getActivity().getString(R.string.invalid_email));
        }

        return false;
    }

    private boolean isValidPattern(CharSequence emailToTest) {
        return Patterns.EMAIL_ADDRESS.matcher(emailToTest).matches();
    }

    private void loadDialogProgress() {
        // The dialog is cancelable, and its cancel callback stops the running request.
        mProgressDialog = DialogBuilder.createDialogProgressSimple(getActivity(), getString(R.string.please_wait), true, new DialogBuilder.ProgressCallback() {
            @Override
            protected void onCancel(DialogInterface dialogInterface) {
                onClickCancelRequest(getView());
            }
        });
        mProgressDialog.setIndeterminate(false);
    }

    /**
     * Carries the string resource id of the message that onClickEntry shows as a Toast when
     * validation fails.
     */
    private class FieldNotFilledProperlyException extends Exception {
        private final int error;

        public FieldNotFilledProperlyException(int error) {
            super();
            this.error = error;
        }

        public int getError() {
            return error;
        }
    }

    /**
     * Static and holding the fragment only through a WeakReference, so a pending request does not
     * keep the fragment alive; each callback returns silently if the fragment is gone.
     */
    private static class ResultRequestEntryCustomer implements HttpResponseListener<String> {
        private final WeakReference<CustomerEntryFragment> currentFragmentWR;

        public ResultRequestEntryCustomer(CustomerEntryFragment customerW) {
            currentFragmentWR = new WeakReference<>(customerW);
        }

        @Override
        public void success(String response) {
            CustomerEntryFragment currentFragment = currentFragmentWR.get();
            if (currentFragment == null) return;

            DataSerializer dataSerializer = DataSerializer.getInstance();

            RestWebServiceCustomer.StatusRequest statusRequest;
            try {
                // A reply that cannot be parsed is sent to error, which dismisses the dialog and
                // shows the exception text.
                statusRequest = (RestWebServiceCustomer.StatusRequest) dataSerializer.toObject(response, RestWebServiceCustomer.StatusRequest.class);
            } catch (Exception e) {
                error(e.toString());
                return;
            }
            currentFragment.mProgressDialog.dismiss();

            // The authentication status is handled before the request status, for both outcomes.
            Authentication.treatAuthentication(statusRequest.getAuthenticationStatus());

            // Compared without case against "ok"; any other status goes to the error-status
            // handler.
            if (statusRequest.getStatus().equalsIgnoreCase(OK_STATUS)) {
                currentFragment.httpSucess(statusRequest);
            } else {
                currentFragment.httpReturnCodeError(statusRequest);
            }
        }

        @Override
        public void error(String errorMessage) {
            CustomerEntryFragment currentFragment = currentFragmentWR.get();
            if (currentFragment == null) return;

            currentFragment.connectionUnsucessfull(errorMessage);
        }
    }

    public void onClickCancelRequest(View v) {
        RestWebServiceCustomer.getInstance().cancelRequest();
    }

    /**
     * In register or edit mode it validates, copies the form into customer and sends it; in view
     * mode the button only closes the activity. A failed check throws before the dialog is shown
     * or a request is sent.
     */
    public void onClickEntry() {
        try {
            if (customerEntryType.isRegisterOrEdit()) {
                validObrigatoryFields();
                loadCustomerByFields();
                mProgressDialog.show();
                entryCustomerOnWeb();
            } else {
                getActivity().finish();
            }
        } catch (FieldNotFilledProperlyException e) {
            Toast.makeText(getActivity(), e.getError(), Toast.LENGTH_LONG).show();
        }
    }

    private void entryCustomerOnWeb() {
        // A new listener holding a weak reference to this fragment is created for each request.
        RestWebServiceCustomer.getInstance().entryCustomer(customer, new ResultRequestEntryCustomer(this));
    }

    /**
     * Shows the update or save message by mode, gives a new customer (id 0) the id returned by the
     * server, then either returns the customer to the caller or opens the customer list.
     */
    protected void httpSucess(RestWebServiceCustomer.StatusRequest statusRequest) {
        int messageWithSucess = customerEntryType.isEdit() ? R.string.register_update_with_success : R.string.register_save_with_success;
        Toast.makeText(getContext(), messageWithSucess, Toast.LENGTH_SHORT).show();

        if (customer.getId() == 0) {
            customer.setId(statusRequest.getIdCustomer());
        }

        Bundle bundle = serializableCustomerForBundle(customer);
        Bundle bundleReceived = getActivity().getIntent().getExtras();

        // With extras present, only "set_result_activity" equal to 1 leads anywhere; any other
        // value leaves the screen open. Without extras, the list screen gets a response wrapping
        // just this customer.
        if (bundleReceived != null) {
            if (bundleReceived.getInt("set_result_activity") == 1) {
                finalizeActivityForResult(bundle);
            }
        } else {
            goToListCustomers(serializableCustomerForBundle(new RestWebServiceCustomer.ResponseCustomers(toListCustomer(customer))));
        }
    }

    /**
     * Wraps one customer in a new one-element list for the ResponseCustomers bundle.
     */
    private List<Customer> toListCustomer(Customer c) {
        List<Customer> customerList = new ArrayList<>();
        customerList.add(c);
        return customerList;
    }

    public void goToListCustomers(Bundle bundle) {
        goToNextScreen(ListCustomers.class, bundle);
    }

    /**
     * Shows the server's message in an alert and also puts that message into the progress dialog
     * and shows it.
     */
    private void httpReturnCodeError(RestWebServiceCustomer.StatusRequest statusRequest) {
        DialogBuilder.createDialogAlert(getActivity(), statusRequest.getMessage(), "", new DialogBuilder.ButtonCallback() {
            @Override
            protected void onPositive(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        mProgressDialog.setMessage(statusRequest.getMessage());
        mProgressDialog.show();
    }

    /**
     * Dismisses the progress dialog and shows the message, falling back to the generic
     * server-connection string when the message is null.
     */
    private void connectionUnsucessfull(String message) {
        mProgressDialog.dismiss();

        if (message == null) {
            message = getString(R.string.error_conn_server);
        }

        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    private final AdapterView.OnItemSelectedListener mSpinnerUF = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Child 0 is the view showing the current selection; it is recoloured on each
            // selection.
            TextView textView = (TextView) parent.getChildAt(0);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.stepTextColor));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Validation runs only after focus leaves and only for non-empty text.
     */
    private boolean shouldValidateEmail(Boolean hasFocus, String email) {
        return !hasFocus && !email.isEmpty();
    }

    /**
     * Reveals the extra fields one per click: the first click shows the second address and enables
     * removal, the next shows the third and disables adding.
     */
    public void onClickAddEmail() {
        if (textInputLayouyEmail2.getVisibility() == View.GONE) {
            textInputLayouyEmail2.setVisibility(View.VISIBLE);
            buttonRemoveEmail.setEnabled(true);
        } else {
            textInputLayouyEmail3.setVisibility(View.VISIBLE);
            buttonAddEmail.setEnabled(false);
        }
    }

    /**
     * Hides fields in reverse order and clears their text, so prepareEmailToSave ignores a hidden
     * field; removing the second disables removal.
     */
    public void onClickRemoveEmail() {
        if (textInputLayouyEmail3.getVisibility() == View.VISIBLE) {
            textInputLayouyEmail3.setVisibility(View.GONE);
            editTextEmail3.setText("");
            buttonAddEmail.setEnabled(true);
        } else {
            textInputLayouyEmail2.setVisibility(View.GONE);
            editTextEmail2.setText("");
            buttonRemoveEmail.setEnabled(false);
        }
    }

    @Override
    protected void finalizeActivityForResult(Bundle bundle) {
        super.finalizeActivityForResult(bundle);
    }

    /**
     * Without extras the screen stays a blank registration. A "Customer" parcelable present in the
     * extras makes it an edit when "edit_customer" is true and a read-only view otherwise, since a
     * missing key reads as false.
     */
    private void loadCustomer() {
        Bundle bundleReceived = getActivity().getIntent().getExtras();
        customerEntryType = CustomerEntryType.REGISTER;

        if (bundleReceived != null) {

            customer = bundleReceived.getParcelable("Customer");
            if (customer == null) {
                customer = new Customer();
            } else {
                Boolean isEdit = (Boolean) bundleReceived.getBoolean("edit_customer");
                if (isEdit != null) {
                    customerEntryType = isEdit ? CustomerEntryType.EDIT : CustomerEntryType.VIEW;
                }
            }

            // A Location in the extras provides coordinates that loadCustomerByFields writes into
            // the new address.
            Location location = bundleReceived.getParcelable("Location");
            if (location != null) {
                isComeFromMap = true;
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }

            // The offline-order menu is enabled whenever extras were received, even if they held
            // no customer.
            enableCreateOsOffline();
        }
        loadFields();
    }

    private void showCategoryAndGroupIfNecessary(View rootView) {
        // A customer with id 0 has not been saved, so the category and group views and their
        // labels are hidden.
        if (customer.getId() == 0) {
            rootView.findViewById(R.id.text_view_category_label).setVisibility(View.GONE);
            rootView.findViewById(R.id.text_view_group_label).setVisibility(View.GONE);
            textViewCategory.setVisibility(View.GONE);
            textViewGroup.setVisibility(View.GONE);
        }
    }

    private void enableCreateOsOffline() {
        // Makes the activity recreate its options menu so onCreateOptionsMenu adds this fragment's
        // items.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Fills the widgets first and then enables them only in register or edit mode.
     */
    private void loadFields() {
        loadFieldsByCustomer();
        boolean editableMode = customerEntryType.isRegisterOrEdit();
        setFieldsEditable(editableMode);
    }

    /**
     * Asks CountryStateFacade for the states of the ISO code and swaps them into the adapter's
     * list.
     */
    private void loadStateSpinner(String iso) {
        List<CountryStateFacade.State> listState = CountryStateFacade.getInstance().getStatesByCountry(iso);
        currentListState.clear();
        currentListState.addAll(listState);
        stateAdapter.notifyDataSetChanged();
    }

    /**
     * Only the exact Brazil label gives "BR"; any other label, including an unexpected one, gives
     * "COL".
     */
    private String getISOByCountryName(String country) {
        String ISOCountry;
        if (country.equals(getString(R.string.Brazil))) {
            ISOCountry = "BR";
        } else {
            ISOCountry = "COL";
        }
        return ISOCountry;
    }

    /**
     * Copies the customer into the widgets; a null address is replaced by an empty one so the
     * field setters still run.
     */
    private void loadFieldsByCustomer() {
        editTextContactName.setText(customer.getContactName());
        editTextEmail.setText(prepareListEmailToShow(customer.getEmail()));
        editTextPhone.setText(customer.getPhone());
        editTextName.setText(customer.getName());
        editTextDocument.setText(customer.getDocument());
        textViewCategory.setText(customer.getCustomerCategory());
        textViewGroup.setText(customer.getCustomerGroup());

        Address address = customer.getAddress();
        if (address == null) {
            address = new Address();
        }

        editTextStreet.setText(address.getStreet());
        editTextCity.setText(address.getCity());
        editTextNumber.setText(address.getNumber());
        editTextNeighborhood.setText(address.getNeighborhood());

        // Checking a radio button fires the group listener, which reloads states from the label;
        // the block below then reloads them from the stored country code before choosing the
        // state.
        checkNationRadioGroup(address);
        String country = address.getCountry();

        if (country != null) {
            loadStateSpinner(country);
            // The stored state acronym is matched against the freshly loaded list and its position
            // selected in the spinner.
            CountryStateFacade.State stateAux = getStateByIso(address.getState());
            int index = currentListState.indexOf(stateAux);
            spinnerUF.setSelection(index);
        }

        editTextComplement.setText(address.getComplement());
        editTextPostalCode.setText(address.getPostalCode());

        loadIdUsers();
    }

    /**
     * Lists each user id on its own line, e.g. ids 3 and 7 give "3\n7\n"; an empty list hides the
     * value and its label.
     */
    private void loadIdUsers() {
        StringBuilder builder = new StringBuilder();
        List<Integer> listID = customer.getUsers();

        if (listID.isEmpty()) {
            textViewIDUsers.setVisibility(View.GONE);
            textViewIDUsersLabel.setVisibility(View.GONE);
            return;
        }

        for (Integer id : listID) {
            builder.append(id);
            builder.append("\n");
        }
        String idUsers = builder.toString();
        textViewIDUsers.setText(idUsers);
    }

    /**
     * Applies one flag to the form's fields and the spinner, shows or hides the add and remove
     * email buttons, and makes the country buttons clickable or not.
     */
    private void setFieldsEditable(Boolean editable) {
        setViewEditable(editable, editTextPostalCode, editTextContactName, editTextEmail, editTextPhone, editTextName,
                editTextDocument, editTextStreet, editTextCity,
                editTextNumber, editTextNeighborhood, editTextComplement, editTextPostalCode, spinnerUF);

        int buttonVisibility = editable ? View.VISIBLE : View.GONE;
        buttonAddEmail.setVisibility(buttonVisibility);
        buttonRemoveEmail.setVisibility(buttonVisibility);

        radioButtonBrazil.setClickable(editable);
        radioButtonColombia.setClickable(editable);

        // Runs after the editability settings so the document field is hidden only in edit mode
        // for generated documents.
        setEditTextDocumentVisibility();
    }

    private void setEditTextDocumentVisibility() {
        if (customerEntryType.isEdit()) {
            if (customer.getDocument().startsWith(P)) { // generated placeholder documents start with "P" and are not shown
                editTextDocument.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each view gets the same focusable, clickable and enabled state so a read-only form cannot be
     * changed by touch or keyboard.
     */
    private void setViewEditable(Boolean editable, View... views) {
        for (View view : views) {
            view.setFocusable(editable);
            view.setClickable(editable);
            view.setEnabled(editable);
        }
    }

    /**
     * Finds the state whose acronym equals the given text in the loaded list, or returns null when
     * none does.
     */
    private CountryStateFacade.State getStateByIso(String state) {

        for (CountryStateFacade.State st : currentListState) {
            if (st.getAcronym().equals(state)) {
                return st;
            }
        }

        return null;
    }

    /**
     * Leaves the current choice when there is no country; "BR" checks Brazil and any other code
     * checks Colombia.
     */
    private void checkNationRadioGroup(Address address) {

        if (address == null) return;
        if (address.getCountry() == null) return;


        String country = address.getCountry();
        if (country.equals("BR")) {
            radioButtonBrazil.setChecked(true);
        } else {
            radioButtonColombia.setChecked(true);
        }
    }

    /**
     * Reads every field into local strings and writes them into customer; a new customer is titled
     * by its document and an existing one by its code.
     */
    private void loadCustomerByFields() {
        String customerTitle;
        String customerName = editTextName.getText().toString();
        String document = editTextDocument.getText().toString();
        String customerStreet = editTextStreet.getText().toString();
        String city = editTextCity.getText().toString();
        String country = getSelectedCountry();
        // The state is taken from the spinner's selected item, so a state list must be loaded
        // before this runs.
        String state = ((CountryStateFacade.State) spinnerUF.getSelectedItem()).getAcronym();
        String neightborhood = editTextNeighborhood.getText().toString();
        String complement = editTextComplement.getText().toString();
        String postalCode = editTextPostalCode.getText().toString();
        String contactName = editTextContactName.getText().toString();
        String email = prepareEmailToSave();
        String phone = editTextPhone.getText().toString();
        String number = editTextNumber.getText().toString();
        String code = customer.getCode();

        if (document.isEmpty()) {
            // An empty document is replaced by a generated one, so the customer always has a
            // document value.
            document = createRandomDocumentValue();
        }

        if (customer.isNewCustomer()) {
            customerTitle = document;
        } else {
            customerTitle = code;
        }

        // A fresh address is set on the customer before loadFields; only the coordinates are set
        // here.
        Address address = new Address();
        if (latitude != null && longitude != null) {
            address.setLatitude(latitude);
            address.setLongitude(longitude);
        } else {
            address.setLatitude("0");
            address.setLongitude("0");
        }

        customer.setAddress(address);

        customer.loadFields(customerTitle, customerName, document, customerStreet, city,
                country, state, complement, postalCode, contactName,
                email, phone, neightborhood, number

        );
    }

    /**
     * Builds "P" followed by the current time in milliseconds.
     */
    private String createRandomDocumentValue() {
        return P + Calendar.getInstance().getTimeInMillis();
    }

    private String prepareListEmailToShow(String emailList) {
        if (emailList != null && emailList.indexOf(EMAIL_SEPARATOR) >= 0) {
            String emails[] = emailList.split(EMAIL_SEPARATOR);
            String firstEmail = emails[0];

            if (emails.length >= 2 && !emails[1].trim().isEmpty()) {
                editTextEmail2.setText(emails[1].trim());
                textInputLayouyEmail2.setVisibility(View.VISIBLE);
                buttonRemoveEmail.setEnabled(true);
            }

            if (emails.length >= 3 && !emails[2].trim().isEmpty()) {
                editTextEmail3.setText(emails[2].trim());
                textInputLayouyEmail3.setVisibility(View.VISIBLE);
                buttonAddEmail.setEnabled(false);
            }

            return firstEmail;
        }

        return emailList;
    }

    private String prepareEmailToSave() {
        String email = editTextEmail.getText().toString();
        String email2 = editTextEmail2.getText().toString();
        String email3 = editTextEmail3.getText().toString();

        if (!email2.isEmpty()) {
            email += EMAIL_SEPARATOR + email2;
        }

        if (!email3.isEmpty()) {
            email += EMAIL_SEPARATOR + email3;
        }

        return email;
    }

    private String getSelectedCountry() {
        int selectedRadioButtonID = radioGroupCountry.getCheckedRadioButtonId();
        // Looks the checked button up through the activity's view tree and maps its label to an
        // ISO code.
        String country = ((RadioButton) getActivity().findViewById(selectedRadioButtonID)).getText().toString();
        String ISOCountruy = getISOByCountryName(country);
        return ISOCountruy;
    }

    /**
     * Checks run in order and the first failure is thrown: required fields, then the document,
     * then the emails.
     */
    private void validObrigatoryFields() throws FieldNotFilledProperlyException {
        validIfFieldsAreFilled();
        validCpfAndCnpj();
        validEmailField();
    }

    private void validIfFieldsAreFilled() throws FieldNotFilledProperlyException {
        // The document, postal code and neighborhood are not among the required fields.
        boolean fieldsareFilledProperly = isObrigatoryFieldsFilled(editTextName, editTextEmail,
                editTextPhone, editTextContactName, editTextStreet,
                editTextNumber, editTextCity);

        if (!fieldsareFilledProperly) {
            throw new FieldNotFilledProperlyException(R.string.filled_all_fields);
        }
    }

    private void validCpfAndCnpj() throws FieldNotFilledProperlyException {
        String cpfCnpj = editTextDocument.getText().toString();
        // An empty document passes because loadCustomerByFields then generates one, and a customer
        // whose stored document has the generated prefix skips the CPF and CNPJ checks; otherwise
        // the text must pass one of them.
        if (!cpfCnpj.isEmpty() && !isEditCustomerWithoutCPForCPNJ() && !ValidateUtil.isValidCpf(cpfCnpj) && !ValidateUtil.isValidCnpj(cpfCnpj)) {
            throw new FieldNotFilledProperlyException(R.string.cpf_or_cnpj_invalid);
        }
    }

    private boolean isEditCustomerWithoutCPForCPNJ() {
        return (customer.getDocument() != null && customer.getDocument().startsWith(P));
    }

    private void validEmailField() throws FieldNotFilledProperlyException {
        if (!isEmailFieldFilledProperly())
            throw new FieldNotFilledProperlyException(R.string.invalid_email);
    }

    private boolean isEmailFieldFilledProperly() {
        // every field is validated so that each one gets its error marker
        boolean isValidEmail = EditTextUtil.isValidPattern(editTextEmail, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        boolean isValidEmail2 = validateAuxiliaryEmails(editTextEmail2);
        boolean isValidEmail3 = validateAuxiliaryEmails(editTextEmail3);

        return isValidEmail && isValidEmail2 && isValidEmail3;
    }

    /**
     * An empty extra field counts as valid; otherwise it is checked against the email pattern,
     * which also marks the field.
     */
    private boolean validateAuxiliaryEmails(EditText editText) {
        String email2 = editText.getText().toString().trim();
        boolean isValidEmail = true;

        if (!email2.isEmpty()) {
            isValidEmail = EditTextUtil.isValidPattern(editText, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        }

        return isValidEmail;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_customer, menu);
    }

    /**
     * The menu listener is attached to the activity's toolbar only when the activity has a support
     * action bar.
     */
    private void createOptionsItemSelected() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            Toolbar toolbar = activity.findViewById(R.id.m_tool_bar);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.action_create_os_offline) {
                        onClickCreateOSOffline();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Passes the current customer to OfflineModelList in a new bundle and closes this screen.
     */
    public void onClickCreateOSOffline() {
        Intent intent = new Intent(getActivity(), OfflineModelList.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("Customer", customer);
        intent.putExtras(bundle);

        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * REGISTER and EDIT allow changes and sending; VIEW is read-only and its submit button just
     * closes the activity.
     */
    enum CustomerEntryType {
        REGISTER, EDIT, VIEW;

        public boolean isRegisterOrEdit() {
            return this == REGISTER || this == EDIT;
        }

        public boolean isEdit() {
            return this == EDIT;
        }
    }

}

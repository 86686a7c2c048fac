/*
 * Customer search form with six fields. onClickSearch checks that at least one field is filled and
 * that the device is online, builds the request, shows a cancelable progress dialog and starts the
 * asynchronous search. The reply comes to a listener that holds the fragment weakly and calls
 * showCustomers or showError, each of which dismisses the dialog first. Cancelling the dialog
 * cancels the request on the shared RestWebServiceCustomer instance, and onDestroyView dismisses
 * any dialog still showing.
 */
package com.alteren.osmobile.ui.screens;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alteren.osmobile.ListCustomers;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.RestWebServiceCustomer;
import com.alteren.osmobile.communication.basics.ConnectionUtil;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.ui.components.DialogBuilder;

import java.lang.ref.WeakReference;

/**
 * Search tab of CustomerSearchTabHost: finds customers on the server (customer/get) by any of
 * name, code, document, category, group and city, and lists them in ListCustomers.
 */
public class CustomerSearchFragment extends CustomerFragmentBase {

    private EditText editTextName;
    private EditText editTextCode;
    private EditText editTextDocument;
    private EditText editTextCategory;
    private EditText editTextGroup;
    private EditText editTextCity;
    /**
     * Set for each search and set back to null by dismissProgress.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.client_search_material_design, container, false);
        editTextName = rootView.findViewById(R.id.edit_text_name);
        editTextCode = rootView.findViewById(R.id.edit_text_code);
        editTextDocument = rootView.findViewById(R.id.edit_text_cpf_or_cnpj);
        editTextCategory = rootView.findViewById(R.id.edit_text_category);
        editTextGroup = rootView.findViewById(R.id.edit_text_group);
        editTextCity = rootView.findViewById(R.id.edit_text_city);
        rootView.findViewById(R.id.fab_bottom_search).setOnClickListener(view -> onClickSearch());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away, so a search still running does not leave its dialog
        // on screen.
        dismissProgress();
        super.onDestroyView();
    }

    /**
     * At least one field must be filled; otherwise every field is marked as required.
     */
    public void onClickSearch() {
        if (!isObrigatoryFieldsFilledJustOne(editTextName, editTextCode, editTextDocument,
                editTextCategory, editTextGroup, editTextCity)) {
            return;
        }
        if (!ConnectionUtil.isDeviceConnected(requireContext())) {
            Toast.makeText(getActivity(), R.string.internet_connection_not_found, Toast.LENGTH_LONG).show();
            return;
        }
        // The arguments pass group before category, unlike the field order on screen; they must
        // follow the order of CustomerSearchRequest's constructor parameters.
        RestWebServiceCustomer.CustomerSearchRequest request = new RestWebServiceCustomer.CustomerSearchRequest(
                text(editTextName), text(editTextCode), text(editTextDocument),
                text(editTextGroup), text(editTextCategory), text(editTextCity));

        // The dialog is created before the request starts, so even a fast reply finds it and
        // dismisses it.
        progressDialog = DialogBuilder.createDialogProgressSimple(getActivity(), getString(R.string.please_wait), true,
                new DialogBuilder.ProgressCallback() {
                    @Override
                    protected void onCancel(DialogInterface dialogInterface) {
                        RestWebServiceCustomer.getInstance().cancelRequest();
                    }
                });
        RestWebServiceCustomer.getInstance().searchCustomers(request, new ResultRequestSearchCustomer(this));
    }

    private static String text(EditText editText) {
        // Leading and trailing spaces are not sent to the server.
        return editText.getText().toString().trim();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was already closed by cancelling, so no reference to it is
        // kept.
        progressDialog = null;
    }

    private void showCustomers(RestWebServiceCustomer.ResponseCustomers responseCustomers) {
        dismissProgress();
        // A null response, a null list and an empty list all lead to the same "no record found"
        // message.
        if (responseCustomers == null || responseCustomers.getCustomers() == null
                || responseCustomers.getCustomers().isEmpty()) {
            Toast.makeText(getActivity(), R.string.no_record_found, Toast.LENGTH_LONG).show();
            return;
        }
        // The results reach ListCustomers in a Bundle built by serializableCustomerForBundle.
        goToNextScreen(ListCustomers.class, serializableCustomerForBundle(responseCustomers));
    }

    private void showError(String message) {
        dismissProgress();
        // A null message falls back to the generic server-connection error text.
        Toast.makeText(getActivity(), message != null ? message : getString(R.string.error_conn_server), Toast.LENGTH_LONG).show();
    }

    /**
     * Holds the fragment weakly; a reply that arrives after it is gone is dropped.
     */
    private static class ResultRequestSearchCustomer implements HttpResponseListener<String> {
        /**
         * The weak reference keeps a pending request from holding on to a fragment that has been
         * destroyed.
         */
        private final WeakReference<CustomerSearchFragment> fragmentReference;

        ResultRequestSearchCustomer(CustomerSearchFragment fragment) {
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void success(String response) {
            CustomerSearchFragment fragment = fragmentReference.get();
            // getString and getActivity need an attached fragment; a detached fragment has already
            // had its dialog dismissed in onDestroyView.
            if (fragment == null || !fragment.isAdded()) return;

            RestWebServiceCustomer.ResponseCustomers responseCustomers;
            try {
                responseCustomers = DataSerializer.getInstance().toObject(response, RestWebServiceCustomer.ResponseCustomers.class);
            } catch (RuntimeException e) {
                fragment.showError(fragment.getString(R.string.fail_to_deserialize));
                return;
            }
            fragment.showCustomers(responseCustomers);
        }

        @Override
        public void error(String error) {
            CustomerSearchFragment fragment = fragmentReference.get();
            if (fragment == null || !fragment.isAdded()) return;

            // The error text may be null; showError then substitutes the generic message.
            fragment.showError(error);
        }
    }
}

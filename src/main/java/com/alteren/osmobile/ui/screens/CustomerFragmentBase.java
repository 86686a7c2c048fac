/*
 * Shared helpers for the customer fragments: starting screens through the host activity, finishing
 * it with a result, marking required EditText fields, and packing customers into Bundles.
 */
package com.alteren.osmobile.ui.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.RestWebServiceCustomer;
import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.util.EditTextUtil;

public abstract class CustomerFragmentBase extends Fragment {
	protected void goToNextScreen(Class<? extends Activity> activityClass, Bundle extras) {
		Intent intent = new Intent(getActivity(), activityClass);
		intent.putExtras(extras);
		getActivity().startActivity(intent);
	}
	
	/**
	 * Started through the activity, so the result arrives in the activity's onActivityResult under
	 * startActivityForResultId, not in this fragment's.
	 */
	protected void goToNextScreen(Class<? extends Activity> activityClass, Bundle extras,
			int startActivityForResultId) {
		Intent intent = new Intent(getActivity(), activityClass);
		intent.putExtras(extras);
		getActivity().startActivityForResult(intent, startActivityForResultId);
	}
	
	/**
	 * Finishes the activity, returning the given extras as its result.
	 */
	protected void finalizeActivityForResult(Bundle extras) {
		Intent intent = new Intent();
		intent.putExtras(extras);
		// RESULT_FIRST_USER rather than RESULT_OK, so the caller must test for that code.
		getActivity().setResult(Activity.RESULT_FIRST_USER, intent);
		getActivity().finish();
	}
	
	/**
	 * Verifies if all editText fields are filled
	 * @return true if all are filled, false otherwise.
	 */
	protected boolean isObrigatoryFieldsFilled(EditText... editsText) {
		boolean isOkay = true;
		// Does not stop at the first empty field, so every empty one gets the error at once. Text
		// of only spaces counts as empty, and no fields means true.
		for (EditText currentEditText : editsText) {
			if (currentEditText.getText().toString().trim().length() == 0) {
				isOkay = false;
				EditTextUtil.setError(currentEditText, getActivity().getString(R.string.obrigatory_field));
			} else {
				EditTextUtil.cleanError(currentEditText);
			}
		}
		return isOkay;
	}
	
	/**
	 * Verifies if any editText fields are filled
	 * @return true if at least one is filled, false otherwise.
	 */
	protected boolean isObrigatoryFieldsFilledJustOne(EditText... editsText) {
		boolean isOkay = true;
		// One filled field is enough: all errors are cleared and true is returned. Only when every
		// field is blank do all of them get the error and false come back; no fields means true.
		for (EditText currentEditText : editsText) {
			if (currentEditText.getText().toString().trim().length() > 0) {
				cleanErrorAllEditText(editsText);
				return isOkay;
			}
		}
		
		for (EditText currentEditText : editsText) {
			if (currentEditText.getText().toString().trim().length() == 0) {
				isOkay = false;
				EditTextUtil.setError(currentEditText, getString(R.string.obrigatory_field));
			} else {
				EditTextUtil.cleanError(currentEditText);
			}
		}
		return isOkay;
	}
	
	protected void cleanErrorAllEditText(EditText... editsText) {
		for (EditText editText : editsText) {
			EditTextUtil.cleanError(editText);
		}
	}
	
	protected Bundle serializableCustomerForBundle(RestWebServiceCustomer.ResponseCustomers responseCustomer) {
		Bundle bundle = new Bundle();
		// The key is the simple class name, "ResponseCustomers" here and "Customer" below, so the
		// reader must use the same key.
		bundle.putSerializable(RestWebServiceCustomer.ResponseCustomers.class.getSimpleName(), responseCustomer);
		return bundle;
	}
	
	protected Bundle serializableCustomerForBundle(Customer customer) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(Customer.class.getSimpleName(), customer);
		return bundle;
	}
}

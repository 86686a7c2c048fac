/*
 * Customer entry form that can be prefilled from a map address. When opened from the map, it
 * returns the saved customer to its caller instead of following the parent's success path.
 */
package com.alteren.osmobile.ui.screens;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.RestWebServiceCustomer;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.CountryStateFacade;

public class CustomerEntryFromMapsFragment extends CustomerEntryFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void loadAddress(Address address) {
		if (address == null) {
			return;
		}
		// Address parts map to form fields; parts missing from the Address are passed on as null.
		editTextCity.setText(address.getSubAdminArea());
		editTextStreet.setText(address.getThoroughfare());
		editTextNeighborhood.setText(address.getSubLocality());
		editTextPostalCode.setText(address.getPostalCode());
		
		String streetNumber = address.getSubThoroughfare();
		// A ranged number keeps its first part, so "120-130" becomes "120".
		if (streetNumber != null && streetNumber.contains("-")) {
			streetNumber = streetNumber.split("-")[0];
		}
		editTextNumber.setText(streetNumber);
		
		String countryCode = address.getCountryCode();
		// Any code other than BR, null included, selects Colombia.
		if ("BR".equalsIgnoreCase(countryCode)) {
			radioButtonBrazil.setChecked(true);
		} else {
			radioButtonColombia.setChecked(true);
		}
		
		int selectionIndex = -1;
		// The country radio is set before this search, which reads currentListState. A state whose
		// name matches the admin area, ignoring case, is selected; with no match the spinner keeps
		// its current selection.
		for (CountryStateFacade.State state : currentListState) {
			if (state.getName().equalsIgnoreCase(address.getAdminArea())) {
				selectionIndex = currentListState.indexOf(state);
				break;
			}
		}
		if (selectionIndex != -1) {
			spinnerUF.setSelection(selectionIndex);
		}
	}
	
	@Override
	protected void httpSucess(RestWebServiceCustomer.StatusRequest statusRequest) {
		if (isComeFromMap) {
			Toast.makeText(getContext(), R.string.register_save_with_success,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			customer.setId(statusRequest.getIdCustomer());
			// An id of 0 from the response skips the local save, but the customer is still
			// returned under the "Customer" key with RESULT_OK.
			if (customer.getId() != 0) {
				RepositoryFactory.getInstance().createCustomerRepository().saveCustomer(customer);
			}
			bundle.putParcelable("Customer", customer);
			intent.putExtras(bundle);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			super.httpSucess(statusRequest);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// No options menu on this screen
	}
}

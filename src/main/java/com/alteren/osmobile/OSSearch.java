/*
 * Collects search filters for tasks (a date range, an optional customer and status checkboxes) and
 * opens TaskSearchList with them. Unauthenticated users are sent to LoginActivity before any view
 * is bound. The customer is chosen by starting ListCustomersResources for a result and reading it
 * back in onActivityResult. onClickSearch runs the checks in order: network connection, at least
 * one status, the required fields, then start date not after end date. Only then does it build an
 * InstanceInfoRequest with dates in server format.
 */
package com.alteren.osmobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alteren.osmobile.communication.RestWebServiceCustomer;
import com.alteren.osmobile.communication.basics.ConnectionUtil;
import com.alteren.osmobile.flow.login.LoginActivity;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.grid.component.EditTextFactory;
import com.alteren.osmobile.util.ParameterNameFacade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OSSearch extends BaseActivityAlteRen
{
	private final Date today = new Date();
	/**
	 * Parses and formats the day/month/year text shown in both date fields.
	 */
	private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_DATE);

	private EditText editTextInitialDate;
	private EditText editTextFinishDate;
	private EditText editTextCustomer;

	private CheckBox checkBoxCanceled;
	private CheckBox checkBoxScheduled;
	private CheckBox checkBoxFinished;

	private Customer customer;

	/**
	 * Request code for the customer picker; onActivityResult updates the customer label only for
	 * this code.
	 */
	private static final int REQUEST_CUSTOMER = 10;
	private LinearLayout dateSearchLinearLayout;

	public static final String FORMAT_DATE = "dd/MM/yyyy";
	public static final String FORMAT_DATE_SERVER = "yyyy-MM-dd";
	public static final int MAXIMUM_VALUE_FOR_SMALL_SCREENS = 1280;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.os_search);
		// Runs after setContentView but before any view is bound; the return stops the rest of
		// onCreate once finish is called.
		if (isNotAuthenticated()) {
			goToNextScreen(LoginActivity.class);
			finish();
			return;
		}
		String searchTitle = getString(R.string.search) + " " + getListName();
		Utils.prepareActionBar((Toolbar) findViewById(R.id.m_tool_bar), this, searchTitle);
		dateSearchLinearLayout = (LinearLayout) findViewById(R.id.date_search_linear_layout);
		editTextCustomer = (EditText) findViewById(R.id.edit_text_client);
		editTextCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickFindCustomer();
			}
		});
		checkBoxCanceled = (CheckBox) findViewById(R.id.check_box_canceled);
		checkBoxScheduled = (CheckBox) findViewById(R.id.check_box_scheduled);
		checkBoxFinished = (CheckBox) findViewById(R.id.check_box_finish);

		editTextInitialDate = (EditText) findViewById(R.id.edit_text_started_date);
		editTextFinishDate = (EditText) findViewById(R.id.edit_text_finish_date);
		// The default range runs from seven days before today up to today.
		Date dateOneWeekAgo = generateDateOneWeekAgo();
		String startDate = simpleDateFormat.format(dateOneWeekAgo);
		editTextInitialDate.setText(startDate);
		String finishDate = simpleDateFormat.format(today);
		editTextFinishDate.setText(finishDate);

		// Both fields open a date picker, and the method name says a cancel keeps the date already
		// entered.
		EditTextFactory.putEditTextAsDatePickerWithoutEmptyingTheDateOnCancelEvent(this,     editTextInitialDate);
		EditTextFactory.putEditTextAsDatePickerWithoutEmptyingTheDateOnCancelEvent(this,    editTextFinishDate);

		configureBundleLabelsIfNecessary();
		detectScreenSize();
	}

	private boolean isNotAuthenticated() {
		Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository()
				.retrieveAuthentication();
		return authentication == null || !authentication.isAuthenticated();
	}

	private void detectScreenSize() {

		DisplayMetrics displayMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		int width = displayMetrics.widthPixels;

		int height = displayMetrics.heightPixels;

		// Compares the sum of width and height with 1280: 480x800 gives exactly 1280 and stacks
		// the date fields vertically, while 720x1280 gives 2000 and keeps the layout's own
		// orientation.
		boolean smallScreen = (width + height) <= MAXIMUM_VALUE_FOR_SMALL_SCREENS;

		if (smallScreen)
		{
			dateSearchLinearLayout.setOrientation(LinearLayout.VERTICAL);
		}
	}

	private void configureBundleLabelsIfNecessary()
	{
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// A caller can preset the customer through the intent extras; configLabels then writes
			// its name into the customer field.
			this.customer = extras.getParcelable("Customer");
			configLabels(customer);
		}
	}

	private Date generateDateOneWeekAgo()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		return calendar.getTime();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
			return true;
		}
		// Items other than home are reported as unhandled, and the base class is not called.
		return false;
	}

	public void onClickFindCustomer() {
		Intent intent = new Intent(this, ListCustomersResources.class);
		startActivityForResult(intent, REQUEST_CUSTOMER);
	}

	private boolean checkInternetConnection()
	{
		return ConnectionUtil.isDeviceConnected(getApplicationContext());
	}

	public void onClickSearch(View view)
	{
		// Without a connection only a long toast is shown, and no other check runs.
		boolean isOnline = checkInternetConnection();
		if (isOnline)
		{
			checkIfAtLeastOneCheckboxIsChecked();
		}
		else
		{
			Toast.makeText(this, R.string.internet_connection_not_found, Toast.LENGTH_LONG).show();
		}
	}

	private void checkIfAtLeastOneCheckboxIsChecked()
	{
		List<Integer> status = getStatusFilled();
		boolean statusListIsEmpty = status.isEmpty();
		if (statusListIsEmpty)
		{
			showMessageToastShort(R.string.select_status);
		}
		else
		{
			makeASearchForInstanceIfFieldsFilled();
		}
	}

	private void configLabels(Customer customer)
	{
		String customerName = customer.getName();

		editTextCustomer.setText(customerName);

	}

	private void makeASearchForInstanceIfFieldsFilled()
	{
		EditText editTextStartedDate = editTextInitialDate;
		EditText editTextFinalDate = editTextFinishDate;

		// isObligatoryFieldsFilled comes from the base class; when it returns false this method
		// does nothing further.
		boolean fieldsFilledCorrectly = isObligatoryFieldsFilled(editTextStartedDate, editTextFinalDate);

		if (fieldsFilledCorrectly)
		{
			// Equal dates pass, since only a start strictly later than the end is rejected.
			boolean dateInitialGreaterThanFinalDate = isDateInitialGreaterThanFinal();

			if (dateInitialGreaterThanFinalDate)
			{
				showMessageToastShort(R.string.date_initial_greater_than_final);
			}
			else
			{
				makeASearchRequestForInstance();
			}
		}
	}

	/**
	 * Turns the checked boxes into integer status codes sent to the server: Finished adds one
	 * code, Scheduled four and Canceled two, in that order. With no box checked the list is empty
	 * and the search is refused.
	 */
	private List<Integer> getStatusFilled()
	{
		List<Integer> statusFilled = new ArrayList<Integer>();
		if (checkBoxFinished.isChecked())
		{
			statusFilled.add(2);
		}
		if (checkBoxScheduled.isChecked())
		{
			statusFilled.add(1);
			statusFilled.add(16);
			statusFilled.add(8);
			statusFilled.add(64);
		}
		if (checkBoxCanceled.isChecked())
		{
			statusFilled.add(4);
			statusFilled.add(32);
		}
		return statusFilled;
	}

	private void makeASearchRequestForInstance()
	{
		String dateInitialString = editTextInitialDate.getText().toString();
		String dateFinalString = editTextFinishDate.getText().toString();

		String dateInitialServerString = dateToServer(dateInitialString);
		String dateFinalServerString = dateToServer(dateFinalString);

		// The list is built again from the current checkbox state, not reused from the earlier
		// check.
		List<Integer> status = getStatusFilled();

		RestWebServiceCustomer.InstanceInfoRequest request = new RestWebServiceCustomer.InstanceInfoRequest(status,
				dateInitialServerString, dateFinalServerString, customer);

		Bundle data = new Bundle();
		// The bundle key is the request class's simple name, and the receiving activity must read
		// it under that same key.
		data.putParcelable(RestWebServiceCustomer.InstanceInfoRequest.class.getSimpleName(), request);

		Intent intent = new Intent(this, TaskSearchList.class);
		intent.putExtras(data);

		startActivity(intent);
	}

	private String dateToServer(String date)
	{
		SimpleDateFormat simpleDateFormatServer = new SimpleDateFormat(FORMAT_DATE_SERVER);

		try
		{
			// Text in the day/month/year form is parsed, then written again as year-month-day for
			// the server.
			Date localDate = simpleDateFormat.parse(date);

			date = simpleDateFormatServer.format(localDate);

		} catch (ParseException e)
		{
			// Unparseable text becomes an empty string and is sent in the request as is.
			date = "";
		}
		return date;
	}

	private boolean isDateInitialGreaterThanFinal()
	{
		boolean response = false;

		try
		{
			String editTextStartDate = editTextInitialDate.getText().toString();

			String editTextFinalDate = editTextFinishDate.getText().toString();

			Date startDate = simpleDateFormat.parse(editTextStartDate);
			Date finalDate = simpleDateFormat.parse(editTextFinalDate);

			if (startDate.getTime() > finalDate.getTime())
			{
				response = true;
			}

		} catch (Exception e)
		{
			// A date that fails to parse leaves response false, so the order check does not block
			// the search.
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result other than a cancel is taken to carry a customer under the "Customer" key set
		// by ListCustomersResources.onClickItem.
		if (resultCode != RESULT_CANCELED) {

			Bundle extras = intent.getExtras();
			Customer customer = (Customer) extras.getSerializable("Customer");
			this.customer = customer;
			switch (requestCode) {
				case REQUEST_CUSTOMER:
					configLabels(customer);
					break;
			}
		}
	}

	private String getListName() {
		return ParameterNameFacade.getParameterName(this);
	}
}

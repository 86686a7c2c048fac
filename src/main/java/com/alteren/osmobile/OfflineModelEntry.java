/*
 * Collects the details of one offline task built from a workflow model: observations, address,
 * customer, and schedule date and time. It hands the filled MobileTask back to the caller as the
 * "MobileTask" result extra. Launch extras can carry the task, a customer, the map flag and a
 * Location; in map mode the address is filled by a background reverse-geocoding job. Tapping the
 * title reopens OfflineModelList to pick another model, tapping the customer field opens the
 * customer list, and both answers return through onActivityResult. The floating button reads the
 * fields, checks the schedule and only then sets the result and finishes.
 */
package com.alteren.osmobile;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.model.MobileTask;
import com.alteren.osmobile.service.FetchAddressWorkerHelper;
import com.alteren.osmobile.ui.grid.component.EditTextFactory;
import com.alteren.osmobile.util.EditTextUtil;
import com.alteren.osmobile.util.ValidateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OfflineModelEntry extends BaseActivityAlteRen{

    /**
     * Request codes that let onActivityResult tell a picked model from a picked customer, so the
     * two values must differ from each other.
     */
    private static final int REQUEST_MODEL = 11;
    private static final int REQUEST_CUSTOMER = 10;
    private EditText editTextClient;
    private EditText editTextObservations;
    private MobileTask mobileTask;
    private TextView textViewTitle;
    private EditText editTextAddress;
    private EditText editTextScheduleDate;
    private EditText editTextScheduleDateTime;
    private Customer client;
    /**
     * Pattern for the full schedule stamp; retrieveScheduleDate builds its input as the date text,
     * a space and HH:mm, so the text matches this pattern.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Captured once when the activity object is built, so the default date shown is the day the
     * screen was created, not the day it is read.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Extra key set by the caller when the screen is opened from a map; true switches the address
     * field to the looked-up address.
     */
    public static final String CAME_FROM_MAP_PARAM = "CAME_FROM_MAP_PARAM";
    /**
     * Date-only pattern for the initial date field; it equals the date half of simpleDateFormat,
     * so the field text can be joined with a time and parsed.
     */
    public static final String STANDARD_DATE_FORMAT = "dd/MM/yyyy";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.offline_model_entry_complet);

        Utils.prepareActionBar((Toolbar) findViewById(R.id.toolbar),this,getResources().getString(R.string.offline_models));

        // The title doubles as a model picker: it reopens the model list in return-result mode,
        // and the chosen task comes back under REQUEST_MODEL.
        textViewTitle = findViewById(R.id.title_toolbar);
        textViewTitle.setText(R.string.offline_models);
        textViewTitle.setOnClickListener(view -> {
            Intent intent = new Intent(this,OfflineModelList.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean(OfflineModelList.PARAM_RETURN_RESULT,true);
            intent.putExtras(bundle);
            startActivityForResult(intent,REQUEST_MODEL);
        });

        View fabOfflineModelEntry = findViewById(R.id.fab);
        fabOfflineModelEntry.setOnClickListener(view -> retrieveFieldsAndCreateMobileTask());

        // The customer field acts as a button into the customer list; setFocusable(false) at the
        // end of onCreate stops it from being typed into.
        editTextClient = findViewById(R.id.edit_text_client);
        editTextClient.setOnClickListener(view -> {
            Intent intent = new Intent(this,ListCustomersResources.class);
            startActivityForResult(intent,REQUEST_CUSTOMER);
        });

        editTextObservations = findViewById(R.id.edit_text_observations);
        editTextAddress = findViewById(R.id.edit_text_address);

        // The extras are applied only after the client, observations, address and title views are
        // looked up, because the three helpers below write into them; none of them touch the date
        // or time fields.
        Bundle savedInstanceState1 = getIntent().getExtras();
        if(savedInstanceState1 != null){
            applyMapModeIfNecessary(savedInstanceState1);
            treatModelDataIfNecessary(savedInstanceState1);
            showCustomerDataIfNecessary(savedInstanceState1);
        }

        editTextScheduleDate = findViewById(R.id.edit_text_date);
        editTextScheduleDateTime = findViewById(R.id.edit_text_time);
        // Defaults the date to today; the time field stays empty, which retrieveScheduleDate reads
        // as 00:00.
        editTextScheduleDate.setText(getCurrentDateFromTheDevice());
        EditTextFactory.putEditTextAsDatePickerWithoutEmptyingTheDateOnCancelEvent(this,editTextScheduleDate );
        EditTextFactory.putEditTextAsTimePickerWithoutEmptyingTheDateOnCancelEvent(this,editTextScheduleDateTime);

        editTextClient.setFocusable(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen without setting a result, so the caller
        // receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only accepted results are handled, and a RESULT_OK reply is expected to carry an Intent
        // with extras.
        if(resultCode == RESULT_OK){
            Bundle savedInstanceState = data.getExtras();
            switch (requestCode){
                case REQUEST_CUSTOMER:
                    treatClientRequest(savedInstanceState);
                    break;
                case REQUEST_MODEL:
                    treatModelDataIfNecessary(savedInstanceState);
                    break;
            }
        }
    }

    /**
     * Stores the picked customer, shows its name and clears any error on the field. The address is
     * replaced only when the customer has a non-empty one, so an address already typed or looked
     * up otherwise stays.
     */
    private void treatClientRequest(final Bundle savedInstanceState) {
        client = (Customer) savedInstanceState.getSerializable("Customer");
        editTextClient.setText(client.getName());
        EditTextUtil.cleanError(editTextClient);
        String address = client.retrieveAddressInString();
        if(!address.isEmpty())
            editTextAddress.setText(address);
    }

    /**
     * Formats the construction-time calendar with the date-only pattern, giving
     * day/month/four-digit year.
     */
    private String getCurrentDateFromTheDevice() {
        SimpleDateFormat formatter = new SimpleDateFormat(STANDARD_DATE_FORMAT);
        return formatter.format(calendar.getTime());
    }

    /**
     * In map mode the address comes from the Location extra, so the field and its icon are
     * disabled and a lookup is started; otherwise both are made visible for manual entry.
     */
    private void applyMapModeIfNecessary(Bundle savedInstanceState) {
        final View view = findViewById(R.id.image_view_address_icon);
        boolean comeFromMap = savedInstanceState.getBoolean(CAME_FROM_MAP_PARAM,false);
        if(comeFromMap){
            editTextAddress.setEnabled(false);
            view.setEnabled(false);
            startGetAddressService();
        } else {
            editTextAddress.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires a "Location" parcelable in the launch extras. The Handler is created on the calling
     * thread, which is the main thread when called from onCreate, so the callback can set the
     * address text and show a Toast directly.
     */
    protected void startGetAddressService() {
        Location location = getIntent().getExtras().getParcelable("Location");
        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // 0 means the address lookup succeeded; otherwise the key holds an error message
                if (resultCode == 0) {
                    Address addressObject = resultData.getParcelable("RESULT_ADDRESS_KEY");
                    com.alteren.osmobile.model.Address address = new com.alteren.osmobile.model.Address(addressObject);
                    showLocation(address);
                } else {
                    String errorMessage = resultData.getString("RESULT_ADDRESS_KEY");
                    Toast.makeText(OfflineModelEntry.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Only the coordinates go to the worker; the answer arrives later through resultReceiver,
        // after onCreate has returned.
        FetchAddressWorkerHelper.enqueueFetchAddressWork(this, location.getLatitude(), location.getLongitude(), resultReceiver);
    }

    /**
     * Replaces mobileTask with the bundle's task, taken from the launch extras or from the model
     * list's result. When the key is absent the field becomes null and the title keeps its current
     * text.
     */
    private void treatModelDataIfNecessary(final Bundle savedInstanceState){
        mobileTask = (MobileTask) savedInstanceState.getSerializable("MobileTask");

        if(mobileTask != null){
            String workflowName = mobileTask.getWorkflowName();
            textViewTitle.setText(workflowName);
        }
    }

    /**
     * Prefills name and address from a customer passed in the launch extras. Unlike
     * treatClientRequest, it sets the address unconditionally and reads it through retrieveAddres.
     */
    private void showCustomerDataIfNecessary(final Bundle savedInstanceState) {
        if(savedInstanceState.getSerializable("Customer") != null){
            client  = (Customer) savedInstanceState.getSerializable("Customer");
            String name = client.getName();
            String address = client.retrieveAddres();

            editTextClient.setText(name);
            editTextAddress.setText(address);
        }
    }


    /**
     * Relies on mobileTask having been set from the extras or the model picker. The text fields
     * are copied onto the task first; the result is sent only if validateDate accepts the
     * schedule, otherwise an error stays on the date field and the screen remains open.
     */
    private void retrieveFieldsAndCreateMobileTask(){
        String observation = editTextObservations.getText().toString();
        String address = editTextAddress.getText().toString();
        mobileTask.setAddress(address);
        mobileTask.setObservation(observation);

        // Without a picked customer the task keeps whatever client it already had.
        if(client != null)
            mobileTask.setClient(client);

        Date scheduleDate = retrieveScheduleDate();
        validateDate(scheduleDate);
    }

    /**
     * Builds the text for simpleDateFormat from the date field, a space and the time, for example
     * the date text followed by " 14:30", or by " 00:00" when no time was picked.
     */
    private Date retrieveScheduleDate() {
        String dateInString = editTextScheduleDate.getText().toString() + " ";
        String hourMinute = isEditTextScheduleDateTimeEmpty()? "00:00":editTextScheduleDateTime.getText().toString();
        return  createDateByString(dateInString+hourMinute);
    }

    /**
     * Text that cannot be parsed falls back to the current moment. validateDate then treats that
     * as today with a time that has not passed, so the task is scheduled for now.
     */
    private Date createDateByString(String dateInString){
        Date date;
        try{
            date = simpleDateFormat.parse(dateInString);
        }catch (ParseException e){
            date = Calendar.getInstance().getTime();
        }
        return date;
    }

    /**
     * For today, a time already past is moved to now and the task is accepted; other days are
     * accepted only if not before today. With the clock at 10:00, today at 09:15 is sent as the
     * current moment, while any day earlier than today is refused with an error.
     */
    private void validateDate(Date scheduleDate) {
        if(ValidateUtil.isToday(scheduleDate)){
            setResultsAndFinish(setCurrentTimeIfChosenTimeIsAPastTime(scheduleDate));
        } else {
            if(verifyIfSelectedDateIsNotAPastDate(scheduleDate))
                setResultsAndFinish(scheduleDate);
        }
    }

    /**
     * Clears an old date error, since today is always accepted here; when the chosen time has
     * passed, the returned Date is the current moment, seconds included.
     */
    private Date setCurrentTimeIfChosenTimeIsAPastTime(Date scheduleDate) {
        Date resultResponse = scheduleDate;
        editTextScheduleDate.setError(null);
        if(scheduleTimeIsLessThanCurrentTime(scheduleDate)){
            resultResponse =  Calendar.getInstance().getTime();
        }
        return resultResponse;
    }

    /**
     * Compares only hour and minute, ignoring seconds and the day, which the caller has already
     * found to be today. For example, 09:59 against 10:00 is past by hour, 10:05 against 10:20 is
     * past by minute, and 10:20 against 10:20 is not past.
     */
    private boolean scheduleTimeIsLessThanCurrentTime(Date scheduleDate) {
        boolean isScheduleTimeLessThanCurrentTime = false;
        Calendar currentDate = Calendar.getInstance();
        Calendar schedule = Calendar.getInstance();
        schedule.setTime(scheduleDate);
        if(schedule.get(Calendar.HOUR_OF_DAY) < currentDate.get(Calendar.HOUR_OF_DAY)) {
            isScheduleTimeLessThanCurrentTime = true;
        }else if(schedule.get(Calendar.HOUR_OF_DAY) == currentDate.get(Calendar.HOUR_OF_DAY) &&
                    schedule.get(Calendar.MINUTE) < currentDate.get(Calendar.MINUTE)){
            isScheduleTimeLessThanCurrentTime = true;
        }
        return isScheduleTimeLessThanCurrentTime;
    }

    /**
     * Clears the time error, then either clears the date error and returns true, or puts the
     * not-before-today message on the date field and returns false.
     */
    private boolean verifyIfSelectedDateIsNotAPastDate(Date scheduleDate) {
        editTextScheduleDateTime.setError(null);
        if(currentDateIsLessOrEqualThan(scheduleDate)) {
            editTextScheduleDate.setError(null);
             return true;
        }else{
            String message = getString(R.string.date_can_not_less_current_date);
            editTextScheduleDate.setError(message);
            return false;
        }
    }

    /**
     * createdDate carries the schedule as epoch milliseconds; OfflineModelList later tests it with
     * ValidateUtil.isToday to choose how the task is saved.
     */
    private void setResultsAndFinish(Date scheduleDate) {
        mobileTask.setCreatedDate(scheduleDate.getTime());
        Intent intent = new Intent();
        intent.putExtra("MobileTask",mobileTask);
        setResult(RESULT_OK,intent);
        this.finish();
    }


    /**
     * True when the schedule's year is later than now, or the same year with a day-of-year not
     * earlier than today's. Any day of next year gives true, day 40 of this year while today is
     * day 41 gives false, and any day of last year gives false.
     */
    private boolean currentDateIsLessOrEqualThan(Date scheduleDate) {
        boolean isBigger = false;
        Calendar currentDate = Calendar.getInstance();
        Calendar schedule = Calendar.getInstance();
        schedule.setTime(scheduleDate);
        if(schedule.get(Calendar.YEAR) >= currentDate.get(Calendar.YEAR)) {
            isBigger = true;
        }

        if(schedule.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) && schedule.get(Calendar.DAY_OF_YEAR) < currentDate.get(Calendar.DAY_OF_YEAR)){
            isBigger =  false;
        }
        return isBigger;
    }

    /**
     * An empty time field means no time was picked.
     */
    private boolean isEditTextScheduleDateTimeEmpty() {
        return editTextScheduleDateTime.getText().toString().isEmpty();
    }

    /**
     * Shows the looked-up address as rendered by the model Address's toString.
     */
    private void showLocation(com.alteren.osmobile.model.Address address) {
        editTextAddress.setText(address.toString());
    }
}

/*
 * A compound view that puts a date page and a time page in a ViewSwitcher and keeps one Calendar
 * in step with both pickers through their change callbacks; callers read the chosen moment from
 * that Calendar. Switch buttons that live outside this view are attached through
 * configureSwitchButtons and move between the pages. Each move sets canSave, which is true only
 * after the time page has been configured. initConfiguration reads the orientation, shows or hides
 * the button bar and returns to the date page. It runs again on each configuration change, so that
 * also discards the time-page state.
 */
package com.alteren.osmobile.ui.components;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.alteren.osmobile.R;

import java.util.Calendar;

public class DateTimePickerPrime extends RelativeLayout implements View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener{

    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Starts at the current date and time; afterwards only onDateChanged and onTimeChanged change
     * it.
     */
    private Calendar mCalendar;
    private ButtonFlat switchToDate;
    private ButtonFlat switchToTime;
    /**
     * Cached orientation, refreshed only inside initConfiguration; page switches rely on this
     * cached value.
     */
    private boolean isPortrait = true;
    private LinearLayout viewControlsButtons;
    private ViewSwitcher viewSwitcher;
    private LinearLayout datePickerView;
    private LinearLayout timePickerView;
    /**
     * True while the time page is configured and false after any move to the date page; the dialog
     * saves only when it is true.
     */
    private boolean canSave;

    public DateTimePickerPrime(Context context) {
        this(context,null);
    }

    public DateTimePickerPrime(final Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DateTimePickerPrime(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater decor = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        decor.inflate(R.layout.datetimepickernew, this, true);
        // The main layout is attached to this view, while the two pages are inflated without a
        // parent so they can be added to the switcher at index 0 (date) and index 1 (time).
        datePickerView = (LinearLayout) decor.inflate(R.layout.date_picker_marshmallow, null);
        timePickerView = (LinearLayout) decor.inflate(R.layout.timepicker, null);
        mCalendar = Calendar.getInstance();
        viewSwitcher = (ViewSwitcher) findViewById(R.id.dateTimePickerVS);
        datePicker = datePickerView.findViewById(R.id.datePicker);
        datePicker.init(
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                this);
        timePicker = timePickerView.findViewById(R.id.timePicker);
        int currentHour = timePicker.getCurrentHour();
        // 24-hour mode is only the starting mode here; the dialog overrides it through
        // setIs24hrView.
        boolean is24HourView = true;
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(currentHour);
        timePicker.setOnTimeChangedListener(this);
        viewSwitcher.addView(datePickerView, 0);
        viewSwitcher.addView(timePickerView, 1);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Runs before the superclass handler and returns to the date page with canSave false after
        // each configuration change this view receives.
        initConfiguration();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * configureSwitchButtons must have run first, since viewControlsButtons is assigned there and
     * is used here.
     */
    public void initConfiguration() {
        if (checkIsPortraitDeviceOrientation()) {
            configureSwitchBasedInOrientationPortraitDevice();
        } else {
            configureSwitchBasedInOrientationLandScapeDevice();
        }
        goToDatePicker();
    }

    private void configureSwitchBasedInOrientationPortraitDevice() {
        viewControlsButtons.setVisibility(VISIBLE);
    }

    private void configureSwitchBasedInOrientationLandScapeDevice() {
        // INVISIBLE rather than GONE, so the bar keeps its space in the layout while hidden.
        viewControlsButtons.setVisibility(INVISIBLE);
    }

    public ButtonFlat getSwitchToTime() {
        return switchToTime;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mCalendar.set(year, monthOfYear, dayOfMonth,
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE));
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mCalendar.set(mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                hourOfDay, minute);
    }

    /**
     * Looks the controls up in v, the dialog's layout, not in this view. The date switch starts
     * disabled and greyed because the date page shows first.
     */
    public void configureSwitchButtons(View v) {
        viewControlsButtons = (LinearLayout) v.findViewById(R.id.viewControlsButtons);
        switchToTime = (ButtonFlat) v.findViewById(R.id.switchToTime);
        switchToTime.setOnClickListener(this);
        switchToDate = (ButtonFlat) v.findViewById(R.id.switchToDate);
        switchToDate.setOnClickListener(this);
        switchToDate.setEnabled(false);
        switchToDate.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.black_transparent));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Under DateTimePickerDialog, only the date switch reaches this branch, because the dialog
        // replaces the time switch's listener.
        if (viewId == R.id.switchToDate) {
            goToDatePicker();
        } else if (viewId == R.id.switchToTime) {
            goToTimePicker();
        }
    }

    private boolean checkIsPortraitDeviceOrientation() {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
        return isPortrait;
    }

    /**
     * showNext moves one page forward and wraps past the last page, so from the date page it lands
     * on the time page. The dialog calls this only while canSave is false.
     */
    public void goToTimePicker() {
        if(isPortrait()) {
            configureSwitchTimePickerPortrait();
        } else {
            configureSwitchTimePickerLandScape();
        }
    }

    public void goToDatePicker() {
        if(isPortrait()) {
            configureSwitchDatePickerPortrait();
        } else {
            configureSwitchDatePickerLandScape();
        }
    }

    /**
     * In landscape, the time switch stays enabled and reads OK, so pressing it again through the
     * dialog saves.
     */
    private void configureSwitchTimePickerLandScape() {
        setCanSave(true);
        switchToDate.setEnabled(true);
        switchToTime.getTextView().setText(R.string.ok);
        setTextColorSwitchTimePickerLandScape();
        viewSwitcher.showNext();
    }

    /**
     * In portrait, the time switch is disabled once the time page shows, and the date switch
     * becomes the way back.
     */
    private void configureSwitchTimePickerPortrait() {
        disableSwitchTime();
        setCanSave(true);
        setTextColorSwitchTimePickerPortrait();
        viewSwitcher.showNext();
    }

    private void setTextColorSwitchTimePickerLandScape() {
        setTextColor(R.color.app_bar_color,switchToTime);
        setTextColor(R.color.stepTitleColor,switchToDate);
    }

    private void setTextColorSwitchTimePickerPortrait() {
        setTextColor(R.color.item_selected,switchToTime);
        setTextColor(R.color.stepTitleColor,switchToDate);
    }

    private void configureSwitchDatePickerLandScape() {
        setCanSave(false);
        disableSwitchDate();
        switchToTime.getTextView().setText(R.string.time);
        switchDateTextColor();
        comeBackDatePickerIfNecessary();
    }

    private void configureSwitchDatePickerPortrait() {
        disableSwitchDate();
        setCanSave(false);
        switchToTime.getTextView().setText(R.string.time);
        switchDateTextColor();
        comeBackDatePickerIfNecessary();
    }

    private void comeBackDatePickerIfNecessary() {
        // showPrevious would wrap from the date page to the time page, so it runs only when the
        // time page is current.
        if(!viewSwitcher.getCurrentView().equals(datePickerView)) {
            backToDate();
        }
    }

    private void backToDate() {
        viewSwitcher.showPrevious();
    }

    private void disableSwitchTime() {
        switchToDate.setEnabled(true);
        switchToTime.setEnabled(false);
    }

    private void disableSwitchDate() {
        switchToDate.setEnabled(false);
        switchToTime.setEnabled(true);
    }

    private void switchDateTextColor() {
        setTextColor(R.color.stepTitleColor,switchToTime);
        setTextColor(R.color.item_selected,switchToDate);
    }

    /**
     * Null buttons are skipped, so colour changes made before configureSwitchButtons do nothing.
     */
    private void setTextColor(int colorId,  ButtonFlat buttonFlat) {
        if(buttonFlat != null) {
            buttonFlat.getTextView().setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    private boolean isPortrait(){
        return isPortrait;
    }

    /**
     * Reads the internal Calendar, not the pickers, so values reflect the last change callback;
     * for example, get(Calendar.MONTH) gives 0 for January.
     */
    public int get(int calendarField) {
        return mCalendar.get(calendarField);
    }

    /**
     * Moves both pickers to the current moment; mCalendar follows only if the pickers report the
     * change through their callbacks.
     */
    public void reset(){
        Calendar defaultCalendar = Calendar.getInstance();
        int defaultYear = defaultCalendar.get(Calendar.YEAR);
        int defaultMonth = defaultCalendar.get(Calendar.MONTH);
        int defaultDayOfMonth = defaultCalendar.get(Calendar.DAY_OF_MONTH);
        int defaultHour = defaultCalendar.get(Calendar.HOUR_OF_DAY);
        int defaultMinute = defaultCalendar.get(Calendar.MINUTE);
        updateDate(defaultYear, defaultMonth, defaultDayOfMonth);
        updateTime(defaultHour, defaultMinute);
    }


    /**
     * Includes the seconds and milliseconds taken at construction, since Calendar.set in the
     * callbacks never changes those fields.
     */
    public long getDateTimeMillis() {
        return mCalendar.getTimeInMillis();
    }

    public void setIs24HourView(boolean is24) {
        timePicker.setIs24HourView(is24);
    }

    public boolean is24HourView () {
        return timePicker.is24HourView();
    }


    private void updateDate(int year, int month, int dayOfMonth) {
        datePicker.updateDate(year, month, dayOfMonth);
    }

    private void updateTime(int hourOfDay, int minute) {
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
    }

    public TimePicker getTimePicker() {
        return timePicker;
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public void setIs24hrView(boolean is24hourView) {
        timePicker.setIs24HourView(is24hourView);
    }

    public void setCanSave(boolean canSave) {
        this.canSave =  canSave;
    }

    public boolean isCanSave() {
        return canSave;
    }

}

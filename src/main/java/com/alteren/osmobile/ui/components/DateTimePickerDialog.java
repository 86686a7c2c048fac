/*
 * Shows a DateTimePickerPrime in a dialog without a title and reports the chosen moment to a
 * DateTimeListener. The picker is set up in a needed order: first the hour mode, then
 * configureSwitchButtons, which finds the switches in this dialog's layout, then
 * initConfiguration, which uses them. The set button and the switch-to-time button share
 * putActionSetDateTime. On the date page it only advances to the time page; on a later press it
 * sends the values and dismisses.
 */
package com.alteren.osmobile.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.alteren.osmobile.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerDialog extends Dialog {

    private static final int PM_VALUE = 1;
    private static final String PM = "pm";
    private static final String AM = "am";
    private DateTimeListener dateTimeListener;

    /**
     * Turns "h:mm am/pm" into "HH:mm"; for example "3:05 pm" becomes "15:05". A text that does
     * not parse is given back as it is.
     */
    public static String convertTo24Hour(String time) {
        // Parsing with Locale.US keeps the am/pm markers in English, and a one-digit minute is
        // accepted, so "3:5 pm" also yields "15:05".
        DateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = null;
        try {
            date = parseFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
        return displayFormat.format(date);
    }

    public DateTimePickerDialog(Context context, final boolean is24HrView,DateTimeListener dateTimeListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dateTimeListener = dateTimeListener;
        setContentView(R.layout.date_time_dialog_new);
        final LinearLayout dialogLayout = (LinearLayout)findViewById(R.id.dateTimeDialog);
        final DateTimePickerPrime mDateTimePicker = (DateTimePickerPrime)findViewById(R.id.dateTimePicker);
        mDateTimePicker.setIs24hrView(is24HrView);
        mDateTimePicker.configureSwitchButtons(dialogLayout);
        mDateTimePicker.initConfiguration();
        findViewById(R.id.setDateTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putActionSetDateTime(mDateTimePicker, is24HrView);
            }
        });
        // A view holds one click listener, so this replaces the picker's own listener set in
        // configureSwitchButtons, and the time switch now acts like the set button.
        mDateTimePicker.getSwitchToTime().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putActionSetDateTime(mDateTimePicker, is24HrView);
            }
        });
        findViewById(R.id.cancelDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog.this.dateTimeListener.onCancelDialog();
                cancel();
            }
        });
        findViewById(R.id.resetDateTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateTimePicker.reset();
            }
        });
    }

    private void putActionSetDateTime(DateTimePickerPrime mDateTimePicker, boolean is24HrView) {
        // canSave becomes true only once the time page has been configured, so the first press
        // from the date page just moves forward.
        if(mDateTimePicker.isCanSave()) {
            mDateTimePicker.clearFocus();
            int year = mDateTimePicker.get(Calendar.YEAR);
            // Calendar months start at 0, so one is added: January becomes 1, which is later
            // padded to "01".
            int month = mDateTimePicker.get(Calendar.MONTH) + 1;
            int day = mDateTimePicker.get(Calendar.DATE);
            // In 12-hour view, HOUR runs from 0 to 11, so 12 o'clock comes out as 0, and ordinal
            // carries AM_PM (0 for am, 1 for pm). In 24-hour view, ordinal is -1.
            int hour = is24HrView ? mDateTimePicker.get(Calendar.HOUR_OF_DAY) : mDateTimePicker.get(Calendar.HOUR);
            int min = mDateTimePicker.get(Calendar.MINUTE);
            int ordinal = is24HrView ? -1 : mDateTimePicker.get(Calendar.AM_PM);
            String hAndM = getHourAndMin(is24HrView, hour, min, ordinal);
            String strMonth = formatToDisplayZero(month);
            String strDay = formatToDisplayZero(day);
            String strYear = String.valueOf(year);
            // The minute goes out unpadded (5 stays "5"), while hAndM carries the padded "HH:mm"
            // form.
            dateTimeListener.onDateTimeSelected(strYear,strMonth ,strDay,hour,String.valueOf(min), ordinal, hAndM);
            dismiss();
        } else {
            mDateTimePicker.goToTimePicker();
        }
    }

    private String formatToDisplayZero(int number){
        return String.format("%02d", number);
    }

    private String getAmPm(int ordinal) {
        return ordinal == PM_VALUE? PM: AM;
    }

    /**
     * In 12-hour view, the unpadded "3:5 pm" (hour 3, minute 5, pm) is converted to "15:05". In
     * 24-hour view, the padded fields are simply joined.
     */
    private String getHourAndMin(boolean is24HrView, int hour, int min, int ordinal) {
        String strMinutes = formatToDisplayZero(min);
        String strHour = formatToDisplayZero(hour);
        String timeHoursMin;
        if(!is24HrView) {
            timeHoursMin = convertTo24Hour(hour +":" +min + " " + getAmPm(ordinal));
        } else {
            timeHoursMin = strHour + ":" + strMinutes;
        }
        return timeHoursMin;
    }

    public interface DateTimeListener {
        void onDateTimeSelected(String strYear, String strMonth,
                                String strDay, int hour, String min, int ordinal, String hAndM);
        void onCancelDialog();
    }
}

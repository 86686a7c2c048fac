/*
 * Configures EditText widgets for grid fields according to a numeric mask code.
 * putParametersOnEditText sends each code to a builder that sets the input type, key listener,
 * text watcher, validation or picker behaviour, and getLayoutByMask picks a dedicated layout for
 * codes 9 and 5. Each builder has an overload that first inflates a new EditText through
 * createEditText. Date and time fields become click-to-open dialogs that write formatted text back
 * into the field and clear any error on it. Email and URL fields check their pattern when focus
 * leaves, and several builders cap the text length through filter.
 */
package com.alteren.osmobile.ui.grid.component;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.android.material.textfield.TextInputLayout;
import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.components.CurrencyFormat;
import com.alteren.osmobile.ui.components.DateTimePickerDialog;
import com.alteren.osmobile.ui.components.EditTextMaskCurrency;
import com.alteren.osmobile.util.EditTextUtil;
import com.alteren.osmobile.util.MaskUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Every method is static; the only shared state is the date formatter.
 */
public class EditTextFactory {

    /**
     * Shared by every call that parses the text already in a date field. It uses the same pattern
     * the date picker writes, so a picked date parses back to itself.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public static final String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Country codes compared with the device locale in setAmPmDateTime to choose a 24-hour or
     * 12-hour time picker.
     */
    public static final String COUNTRY_BRAZIL = "BR";
    public static final String COUNTRY_EUA = "US";
    public static final String COUNTRY_SPANISH = "ES";

    /**
     * Only masks 9 (currency) and 5 (phone) get their own layouts; every other code, unknown ones
     * included, uses the generic grid layout.
     */
    public static int getLayoutByMask(int mask) {
        if (mask == 9) {
            return R.layout.edit_text_grid_currency;
        } else if (mask == 5) {
            return R.layout.edit_text_grid_phone_number;
        } else {
            return R.layout.edit_text_grid;
        }
    }

    /**
     * Mask codes: 0 date, 1 date and time, 2 time, 3 signed integer, 4 decimal, 5 phone, 6 email,
     * 7 URL, 8 numeric password, 9 currency, and anything else plain text. Text watchers are added
     * rather than replaced, while click and focus listeners and filters replace earlier ones.
     * Applying this twice to one view therefore stacks the watchers in the phone and decimal
     * cases.
     */
    public static EditText putParametersOnEditText(Context context, EditText editText, int mask, int length, int decimalPlaces) {
        switch (mask) {
            case 0:
                return createDateField(context, editText);
            case 1:
                return createDateAndTimeField(context, editText);
            case 2:
                return createTimeField(context, editText);
            case 3:
                return createNumberField(context, editText, length);
            case 4:
                return createDecimalField(context, editText, length, decimalPlaces);
            case 5:
                return createPhoneField(context, editText, length);
            case 6:
                return createEmailValidation(context, editText, length);
            case 7:
                return createUrlValidation(context, editText, length);
            case 8:
                return createNumberPasswordField(context, editText, length);
            case 9:
                // The cast requires the caller to pass an EditTextMaskCurrency for mask 9; any
                // other EditText throws ClassCastException.
                return createCurrencyField(context, (EditTextMaskCurrency) editText, length);
            default:
                return createTextField(context, editText, length);
        }
    }

    public static EditText createNumberField(Context context, EditText editText, int length) {
        // Signed integers only. Unlike the text builder, this one applies the length filter even
        // when length is 0 or less, and filter then falls back to 999 characters.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        filter(length, editText);
        return editText;
    }

    /**
     * The context-only overloads inflate a fresh EditText through createEditText and hand it to
     * the configuring version.
     */
    public static EditText createNumberField(Context context, int length) {
        return createNumberField(context, createEditText(context), length);
    }

    public static EditText createTextField(Context context, EditText editText, int length) {

        // When length is 0 or less, no filter is set, so any length filter already on the view
        // stays.
        if (length > 0) {
            filter(length, editText);
        }

        return editText;

    }

    public static EditText createTextField(Context context, int length) {
        return createTextField(context, createEditText(context), length);
    }

    public static EditText createNumberPasswordField(Context context, EditText editText, int length) {
        editText.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // Masks the displayed digits while getText still returns the real ones.
        editText.setTransformationMethod(new PasswordTransformationMethod());

        if (length > 0) {
            filter(length, editText);
        }

        return editText;

    }

    public static EditText createNumberPasswordField(Context context, int length) {
        return createNumberPasswordField(context, createEditText(context), length);
    }

    public static void putEditTextAsTimePicker(final Context context,
                                               final EditText editText,
                                               final boolean hasToClearEditTextOnCancelEvent,
                                               final Date dateToShow) {
        // The dialog is rebuilt on each click and always starts from the current clock time.
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                final TimePickerDialog timePickerDialog =
                        new TimePickerDialog(context,
                                R.style.DateTimePicker,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        calendar.set(Calendar.MINUTE, minute);
                                        // Always writes 24-hour HH:mm, for example 14:05, whatever
                                        // the picker's 12-hour or 24-hour display.
                                        SimpleDateFormat formatedTime = new SimpleDateFormat("HH:mm");
                                        editText.setText(formatedTime.format(calendar.getTime()));
                                        EditTextUtil.cleanError(editText);
                                    }

                                }, hour, minute, setAmPmDateTime(getCountyDevice(context)));

                // Replaces the dialog's negative button. The field is emptied only when
                // hasToClearEditTextOnCancelEvent is true, so cancelling a createTimeField picker
                // erases an earlier time.
                timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        context.getString(R.string.button_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                timePickerDialog.dismiss();
                                if (hasToClearEditTextOnCancelEvent) {
                                    editText.setText("");
                                }
                            }
                        });

                timePickerDialog.show();
            }

        });
        // With focusable-in-touch-mode off, a tap fires the click listener instead of first taking
        // focus and raising the keyboard, so the field is filled through the dialog.
        editText.setFocusableInTouchMode(false);
    }

    public static EditText createTimeField(final Context context, final EditText editText) {
        EditTextFactory.putEditTextAsTimePicker(context, editText, true, new Date());
        return editText;

    }

    public static EditText createTimeField(Context context) {
        return createTimeField(context, createEditText(context));
    }

    /**
     * Clears the field on cancel, and opens on today's date when the field holds no parsable date.
     */
    public static void putEditTextAsDatePicker(Context context, EditText editText) {
        putEditTextAsDatePicker(context, editText, true, new Date());
    }

    /**
     * Keeps the current text when the dialog is cancelled.
     */
    public static void putEditTextAsDatePickerWithoutEmptyingTheDateOnCancelEvent(Context context, EditText editText) {
        putEditTextAsDatePicker(context, editText, false, new Date());
    }

    /**
     * dateToShow is only the fallback start date; a parsable date already in the field takes
     * precedence.
     */
    public static void putEditTextAsDatePickerWithoutEmptyingTheDateOnCancelEvent(Context context, EditText editText, Date date) {
        putEditTextAsDatePicker(context, editText, false, date);
    }

    public static void putEditTextAsTimePickerWithoutEmptyingTheDateOnCancelEvent(Context context, EditText editText) {
        putEditTextAsTimePicker(context, editText, false, new Date());
    }

    public static void putEditTextAsTimePickerWithoutEmptyingTheDateOnCancelEvent(Context context, EditText editText, Date date) {
        putEditTextAsTimePicker(context, editText, false, date);
    }

    public static void putEditTextAsDatePicker(Context context, EditText editText, Date date) {
        putEditTextAsDatePicker(context, editText, true, date);
    }

    /**
     * Same click-to-dialog flow as the time picker, except that the start date comes from the
     * field's own text when that text parses.
     */
    private static void putEditTextAsDatePicker(final Context context, final EditText editText, final boolean hasToClearEditTextOnCancelEvent, final Date dateToShow) {
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new Calendar is built per click, so each opening starts from the field text or
                // from the fallback date.
                final Calendar calendar = Calendar.getInstance();
                Date dateToShowOnCalendar = formatDatePickerToShowThePreviousSelectedDate(dateToShow, editText);
                calendar.setTime(dateToShowOnCalendar);

                int year = calendar.get(Calendar.YEAR);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, and so is the month that DatePickerDialog takes
                // and returns, so the value passes through unchanged both ways. The MM pattern
                // then writes month index 2 as 03.
                int month = calendar.get(Calendar.MONTH);

                final DatePickerDialog datePickerDialog =
                        new DatePickerDialog(context,
                                R.style.DateTimePicker,
                                new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                                calendar.set(Calendar.YEAR, year);
                                                calendar.set(Calendar.MONTH, month);
                                                SimpleDateFormat formatedDate = new SimpleDateFormat("dd/MM/yyyy");
                                                editText.setText(formatedDate.format(calendar.getTime()));
                                                EditTextUtil.cleanError(editText);
                                            }
                                },
                                        year, month, day);

                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        datePickerDialog.dismiss();
                        if (hasToClearEditTextOnCancelEvent) {
                            editText.setText("");
                        }
                    }
                });

                datePickerDialog.show();
            }

        });
        editText.setFocusableInTouchMode(false);
    }

    /**
     * Returns dateToShow when the text fails to parse, including the empty text of a fresh field,
     * where parse throws ParseException and the stack trace is printed. Otherwise it returns the
     * parsed date. SimpleDateFormat is lenient by default, so out-of-range parts roll over rather
     * than fail, and parse reads only the leading dd/MM/yyyy part of the text.
     */
    private static Date formatDatePickerToShowThePreviousSelectedDate(Date dateToShow, EditText editText) {

        Date dateToShowOnCalendar = dateToShow;

        String selTextEdit = editText.getText().toString();
        if (selTextEdit != null) {
            try {
                dateToShowOnCalendar = simpleDateFormat.parse(selTextEdit);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return dateToShowOnCalendar;
    }

    public static EditText createDateField(Context context) {
        return createDateField(context, createEditText(context));
    }

    public static EditText createDateField(Context context, EditText editText) {
        EditTextFactory.putEditTextAsDatePicker(context, editText);
        return editText;
    }

    private static void showDateTimeDialog(final Context context, final EditText editText) {

        DateTimePickerDialog dateTimePickerDialog =
                new DateTimePickerDialog(context,
                        setAmPmDateTime(getCountyDevice(context)),
                        new DateTimePickerDialog.DateTimeListener() {
                            @Override
                            public void onDateTimeSelected(String year, String month,
                                                           String date, int hourOfDay,
                                                           String minute, int duration, String AM_PM) {
                                // The text is the date, month and year joined by slashes, followed
                                // by a space and the AM_PM string.
                                String dateTimeFormatted =
                                        date + "/" + month + "/" + year + " " + AM_PM;
                                editText.setText(dateTimeFormatted);
                                EditTextUtil.cleanError(editText);
                            }

                            @Override
                            public void onCancelDialog() {
                                // Cancel always empties the field here; this dialog has no option
                                // to keep the text.
                                editText.setText("");
                            }
                        });

        dateTimePickerDialog.show();
    }

    /**
     * A new dialog is created on each click; touch focus is turned off for the same reason as in
     * putEditTextAsTimePicker.
     */
    public static EditText createDateAndTimeField(final Context context, final EditText editText) {

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimeDialog(context, editText);
            }
        });

        editText.setFocusableInTouchMode(false);
        return editText;
    }

    public static EditText createDateAndTimeField(Context context) {
        return createDateAndTimeField(context, createEditText(context));
    }

    /**
     * Returns the is24HourView flag for the time picker: true (24-hour) for BR and ES, and false
     * (12-hour) for US and every other code. A locale without a country gives an empty code and so
     * a 12-hour picker.
     */
    private static boolean setAmPmDateTime(String countyCode) {
        switch (countyCode) {
            case COUNTRY_BRAZIL:
                return true;
            case COUNTRY_EUA:
                return false;
            case COUNTRY_SPANISH:
                return true;
            default:
                return false;
        }
    }

    private static String getCountyDevice(Context context) {
        // Country of the configuration's primary locale, for example BR on a pt_BR device.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static EditText createPhoneField(Context context, EditText editText, int length) {

        if (length > 0) {
            //soma-se 3 pois os parenteses e o traço não devem ser contabilizados no tamanho da string
            length = length + 3;
        }
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Accepts only digits and the mask's punctuation, while the MaskUtil watcher shapes the
        // input to (##)#####-####.
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789()-"));
        editText.addTextChangedListener(MaskUtil.insert("(##)#####-####", editText));
        // Worked case: a length of 11 digits becomes a cap of 14, the full length of
        // (##)#####-####. A length of 0 stays 0, and filter then uses 999.
        filter(length, editText);
        return editText;

    }

    public static EditText createPhoneField(Context context, int length) {
        return createPhoneField(context, createEditText(context), length);
    }

    public static EditText createCurrencyField(Context context, int length) {
        // Passes 2 where the maxdecimalPlaces overload passes its argument to
        // EditTextMaskCurrency.
        return createCurrencyField(context, new EditTextMaskCurrency(context, 2), length);
    }

    public static EditText createCurrencyField(Context context, EditTextMaskCurrency editText, int length) {

        if (length > 0) {
            filter(length, editText);
        }

        return editText;

    }

    public static EditText createCurrencyField(Context context, int maxdecimalPlaces, int length) {
        return createCurrencyField(context, new EditTextMaskCurrency(context, maxdecimalPlaces), length);
    }

    public static EditText createEmailValidation(Context context, EditText editText, int length) {
        return createValidation(context, editText, Patterns.EMAIL_ADDRESS,
                context.getString(R.string.invalid_email), length);
    }

    public static EditText createUrlValidation(Context context, EditText editText, int length) {
        return createValidation(context, editText, Patterns.WEB_URL,
                context.getString(R.string.invalid_url), length);
    }

    public static EditText createEmailValidation(Context context, int length) {
        return createValidation(context, Patterns.EMAIL_ADDRESS,
                context.getString(R.string.invalid_email), length);
    }

    public static EditText createUrlValidation(Context context, int length) {
        return createValidation(context, Patterns.WEB_URL,
                context.getString(R.string.invalid_url), length);
    }

    /**
     * Validation runs only when the field loses focus and needs the whole text to match, because
     * matcher().matches() is used rather than find(). An email field left empty therefore shows
     * the error. setOnFocusChangeListener replaces any focus listener set earlier on this view.
     */
    private static EditText createValidation(
            final Context context,
            final EditText editText,
            final Pattern pattern,
            final String message,
            final int length) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String text = editText.getText().toString();
                    if (!isValidPattern(text)) {
                        EditTextUtil.setError(editText, message);
                    } else {
                        EditTextUtil.cleanError(editText);
                    }
                }
            }

            private boolean isValidPattern(CharSequence text) {
                return pattern.matcher(text).matches();
            }

        });
        if (length > 0) {
            filter(length, editText);
        }
        return editText;
    }

    private static EditText createValidation(final Context context, final Pattern pattern,
                                             final String message, final int length) {
        EditText editText = createEditText(context);
        return createValidation(context, editText, pattern, message, length);
    }

    public static EditText createDecimalField(final Context context, int maxdecimalPlaces, int length) {
        return createDecimalFieldWithMaximumDecimalPlaces(context, length, maxdecimalPlaces);
    }

    public static EditText createDecimalField(final Context context, EditText editText, int maxdecimalPlaces, int length) {
        return createDecimalFieldWithMaximumDecimalPlaces(context, editText, length, maxdecimalPlaces);
    }

    public static EditText createDecimalFieldWithMaximumDecimalPlaces(final Context context, int length, int maxdecimalPlaces) {
        EditText editText = createEditText(context);
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));

        return createDecimalFieldWithMaximumDecimalPlaces(context, editText, length, maxdecimalPlaces);
    }

    public static EditText createDecimalFieldWithMaximumDecimalPlaces(final Context context,
                                                                      final EditText editText,
                                                                      int length,
                                                                      int maxdecimalPlaces) {
        // Uses a text keyboard class, but the digits key listener set next limits accepted
        // characters to digits, dot and comma. length is not passed to filter here; it goes only
        // to the CurrencyFormat watcher, together with the decimal limit.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        editText.addTextChangedListener(
                new CurrencyFormat(editText, length, maxdecimalPlaces));
        return editText;
    }

    /**
     * The root of R.layout.edit_text must be a TextInputLayout. The returned EditText is still
     * that layout's child, so it cannot be added to another parent unless it is first removed.
     */
    private static EditText createEditText(Context context) {
        TextInputLayout textInputLayout =
            (TextInputLayout) LayoutInflater.from(context).inflate(R.layout.edit_text, null);
        return textInputLayout.getEditText();
    }

    /**
     * Returns the whole inflated layout, wrapper included, unlike createEditText.
     */
    public static View createEditTextView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.edit_text, null);
    }

    /**
     * A length of 0 or less means a cap of 999 characters. setFilters replaces every filter
     * already on the view, including one from a maxLength attribute, with this single
     * LengthFilter.
     */
    private static void filter(int length, EditText editText) {
        if (length <= 0) {
            length = 999;
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // Sets the view's width to exactly 10 pixels.
        editText.setWidth(10);
    }

}

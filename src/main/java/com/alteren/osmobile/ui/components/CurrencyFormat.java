/*
 * Reformats an EditText as a currency amount while the user types. Each change is cut down to
 * digits and minus signs, read as a whole number of minor units, divided by a power of ten, and
 * shown through the device-locale currency format with its symbol removed. The constructor fixes
 * the divisor, the fraction digits and the length limit. onTextChanged detaches the watcher, trims
 * or rewrites the text, and then attaches the watcher again.
 */
package com.alteren.osmobile.ui.components;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyFormat implements TextWatcher {

    private static final String DECIMAL_SEPARATOR = ",";
    private static final String THOUSAND_SEPARATOR= ".";
    private static final String THOUSAND_REPLACE_SEPARATOR = "[.]";
    private static final String DECIMAL_REPLACE_SEPARATOR= "[,]";
    private String currentCurrency = STRING_EMPTY;
    private final EditText editText;
    private long divisor;
    private static final long multiplierDefault= 10;
    private static final String STRING_EMPTY = "";
    private static final String ZERO_VALUE = "0";
    private static final String TAG = "CurrencyFormat";
    private static final int MIN_FRACTION_DIGITS = 1;
    private int maxSize = 16;
    /**
     * Formatting follows the device locale; onTextChanged strips "," and "." and then any other
     * character but digits and the minus sign.
     */
    private NumberFormat nf= NumberFormat.getCurrencyInstance(Locale.getDefault());

    public CurrencyFormat(EditText editText, int quantityDigits, int maxSize) {
        this.editText = editText;
        this.currentCurrency = getCurrentCurrencyDeviceWithoutSpace();
        if (maxSize != 0) this.maxSize = maxSize;
        // Called after maxSize is assigned, so the maxSize == 2 branch inside sees the given size.
        this.divisor = getNumberDecimalPlaces(quantityDigits);
        // Zero or one fraction digit, or a two-digit limit, forces one fraction digit, which
        // matches the divisor of 10 chosen for those same cases.
        if (quantityDigits <= 1 || maxSize == 2) quantityDigits = MIN_FRACTION_DIGITS;
        this.nf.setMinimumFractionDigits(quantityDigits);
        this.nf.setMaximumFractionDigits(quantityDigits);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher is detached while this method edits the text, so the setText and delete
        // calls here do not re-enter it; it is attached again at the end.
        editText.removeTextChangedListener(this);
        if (!s.toString().isEmpty()) {
            String strReplaced = s.toString();
            strReplaced = replaceCurrencyIfNecessary(strReplaced);
            strReplaced = strReplaced.replaceAll("[^0-9-]", STRING_EMPTY);
            int sizeStr = strReplaced.length();
            int indexOf = strReplaced.lastIndexOf(ZERO_VALUE);
            // When the last "0" sits past index maxSize, the length limit is not applied and the
            // text is reformatted instead.
            boolean exceedsZeroIndex = indexOf > -1 && indexOf > maxSize;
            // Over-length input drops the characters just typed, so the newest keystroke
            // is discarded.
            if (sizeStr > maxSize && maxSize > 0 && !exceedsZeroIndex) {
                editText.getText().delete(start, start + count);
            } else {
                try {
                    // With two fraction digits, the digits "12345" divided by 100 give 123.45. An
                    // empty string or a lone "-" throws here and is only logged, leaving the text
                    // as it was.
                    Double parsed = Double.parseDouble(strReplaced)/ divisor;
                    // currentCurrency is a character class, so each character of the symbol and
                    // each whitespace character is removed on its own.
                    String formatted = this.nf.format(parsed).replaceAll(currentCurrency,STRING_EMPTY);
                    editText.setText(formatted);
                    editText.setSelection(editText.getText().length());
                } catch (NumberFormatException e) {
                    Log.e(TAG, "NumberFormatException");
                }
            }
        }
        editText.addTextChangedListener(this);
    }

    /**
     * Gives 10 raised to decimalPlaces for values of 1 and above, so 2 gives 100 and 3 gives 1000.
     * Values of 1 or less give 10, and so does a maxSize of 2.
     */
    private long getNumberDecimalPlaces(int decimalPlaces) {
        if (maxSize == 2)
            return 10;
        long tens = multiplierDefault;
        for (int i = 1; i < decimalPlaces; i++) {
            tens = tens * 10;
        }
        return tens;
    }
    private boolean hasMask(String str) {
        return str.indexOf(currentCurrency) > -1 && (str.indexOf(THOUSAND_SEPARATOR) > -1 || str.indexOf(DECIMAL_SEPARATOR) > -1);
    }

    /**
     * Both branches drop "," and "."; any symbol characters left by the unmasked branch are
     * removed later by the digit filter in onTextChanged.
     */
    private String replaceCurrencyIfNecessary(String strReplaced) {
        if(hasMask(strReplaced)) {
            strReplaced = strReplaced.replaceAll(currentCurrency,STRING_EMPTY);
            strReplaced = strReplaced.replaceAll(DECIMAL_REPLACE_SEPARATOR,STRING_EMPTY);
            strReplaced = strReplaced.replaceAll(THOUSAND_REPLACE_SEPARATOR,STRING_EMPTY);
        } else {
            strReplaced = strReplaced.replaceAll(DECIMAL_REPLACE_SEPARATOR,STRING_EMPTY);
            strReplaced = strReplaced.replaceAll(THOUSAND_REPLACE_SEPARATOR,STRING_EMPTY);
        }
        return strReplaced;
    }

    @Override
    public void afterTextChanged(Editable s) { }

    /**
     * Wraps the default locale's currency symbol together with \s in a regex character class, for
     * example "[$\s]".
     */
    private String getCurrentCurrencyDeviceWithoutSpace() {
        Currency currentCurrency = Currency.getInstance(Locale.getDefault());
        return "["+ currentCurrency.getSymbol() + "\\s]";
    }

}

/*
 * An EditText that treats typed input as a count of minor units and shows it as a decimal with
 * quantityDecimalPlaces fraction digits, using "." as the decimal mark. Its watcher strips the
 * symbol and separators, divides by a power of ten, and writes the result back with the cursor at
 * the end. current remembers the last formatted value, so an unchanged text is not processed
 * again.
 */
package com.alteren.osmobile.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.NumberFormat;

public class EditTextMaskCurrency extends EditText {

    private final KeylistenerNumber keyListener = new KeylistenerNumber();
    private String current = "";
    private int quantityDecimalPlaces = 2;

    public EditTextMaskCurrency(Context context) {
         super(context, null);
         init();
    }

    public EditTextMaskCurrency(Context context, int quantityDecimalPlaces) {
        super(context);
        this.quantityDecimalPlaces = quantityDecimalPlaces;
        init();
    }

    public EditTextMaskCurrency(Context context, AttributeSet attrs) {
          super(context, attrs);
          init();
    }

    public EditTextMaskCurrency(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
          init();
      }

    private void init() {
        this.setKeyListener(keyListener);
        this.setText("");
        this.setSelection(0);

        this.addTextChangedListener(new TextWatcher() {
            private final double EMPTY_VALUE = 0;
            @Override
             public  void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public  void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached during the rewrite so that setText below does not call this method
                // again.
                removeTextChangedListener(this);
                 if (!s.toString().equals(current)) {
                    // The symbol is placed inside a regex character class, so the symbol, ",",
                    // "." and grouping spaces are all stripped.
                    String currencyRegex = String.format("[%s,.\\s\\u00A0\\u202F]", NumberFormat.getCurrencyInstance().getCurrency().getSymbol());
                    final String cleanString = s.toString().replaceAll(currencyRegex, "");
                    if (!cleanString.isEmpty()) {
                        formatCurrency(cleanString);
                    }
                }
                addTextChangedListener(this);
            }

            private void formatCurrency(String cleanString) {
                double parsed = Double.parseDouble(cleanString);
                // With 2 places, "12345" becomes 123.45 and "5" becomes 0.05.
                double devidedCurrency = (parsed / Math.pow(10, quantityDecimalPlaces));
                String formated = formatNumber(devidedCurrency);
                current = formated;
                // A zero value clears the field, so typing only zeros leaves it empty.
                if (parsed == EMPTY_VALUE) {
                    setText("");
                } else {
                    // Every ',' becomes '.', whether it is the decimal comma of some locales or a
                    // grouping comma.
                    String withoutDot = formated.replace(',', '.');
                    setText(withoutDot);
                    setSelection(withoutDot.length());
                }
            }

        });
    }

    /**
     * setMinimumFractionDigits also raises the maximum when needed, so a value with at most
     * quantityDecimalPlaces decimals shows exactly that many. Grouping follows the default locale.
     */
    private String formatNumber(double n) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(quantityDecimalPlaces);
        return format.format(n);
    }
}

/*
 * Formats an EditText's text through a mask as the user types. The text is stripped to letters and
 * digits, and those are laid over the mask's placeholders again. insert builds a TextWatcher that
 * holds the mask and the field. On every change it runs unmask, then applyMask, and writes the
 * result back only when it differs.
 */
package com.alteren.osmobile.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks for EditTexts. In a mask "#" stands for one typed character and every other
 * character is put in by the mask, for example "(##)#####-####" for a phone number.
 */
public class MaskUtil {

    private static final char PLACEHOLDER = '#';

    private MaskUtil() {
    }

    /**
     * Returns a watcher that rewrites the field's text through the mask after each change; the
     * caller adds it to the same EditText. Characters beyond the mask's placeholders are dropped.
     */
    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {
            // Set while the watcher writes the masked text, so that change is not masked again.
            private boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below fires this same method again straight away; the flag makes that
                // nested call return.
                if (isUpdating) {
                    return;
                }
                String masked = applyMask(mask, unmask(s.toString()));
                // Text that is already masked is left alone, which also keeps the cursor where the
                // user put it.
                if (masked.equals(s.toString())) {
                    return;
                }
                isUpdating = true;
                editText.setText(masked);
                // Puts the cursor at the end of the masked text, where the next typed character
                // goes.
                editText.setSelection(editText.getText().length());
                isUpdating = false;
            }
        };
    }

    /**
     * Keeps only letters and digits, dropping what the mask put in.
     */
    private static String unmask(String text) {
        // Example: "(11)9876" gives "119876".
        return text.replaceAll("[^\\p{L}\\p{N}]", "");
    }

    /**
     * A fixed character is written only when a typed character follows it, so erasing the last
     * digit also erases the separator before it. For example "119876" with "(##)#####-####" gives
     * "(11)9876".
     */
    private static String applyMask(String mask, String raw) {
        StringBuilder masked = new StringBuilder();
        int rawIndex = 0;
        // The loop ends when either the mask or the raw text runs out, so an empty raw text gives
        // "" with no fixed characters.
        for (int i = 0; i < mask.length() && rawIndex < raw.length(); i++) {
            char maskChar = mask.charAt(i);
            if (maskChar == PLACEHOLDER) {
                masked.append(raw.charAt(rawIndex));
                rawIndex++;
            } else {
                masked.append(maskChar);
            }
        }
        return masked.toString();
    }
}

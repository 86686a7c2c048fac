/*
 * Text cell whose layout and input settings come from EditTextFactory according to the mask. It
 * shows the variable's saved value and reports every later edit to the listener. Its value is read
 * live from the EditText, so it is empty until the view exists. Rule actions that disable the cell
 * clear its text first, and that clearing is itself reported as an edit.
 */
package com.alteren.osmobile.ui.grid.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.android.material.textfield.TextInputLayout;
import com.alteren.osmobile.R;
import com.alteren.osmobile.util.EditTextUtil;
import com.alteren.osmobile.util.TextUtil;

import java.util.Map;

/**
 * Text input cell. The mask codes are those of EditTextFactory.putParametersOnEditText.
 */
public class CellEditText extends Cell implements CellValuable {

    /**
     * Any code outside 0..9 is plain text; 0 would be a date, so a cell built without a mask
     * must not default to it.
     */
    private static final int MASK_TEXT = -1;
    /**
     * These two masks are the only ones whose text isAValidValue checks.
     */
    private static final int MASK_EMAIL = 6;
    private static final int MASK_URL = 7;

    /**
     * Used when the JSON names no mask.
     */
    private int mask = MASK_TEXT;
    /**
     * Both default to 0 when absent and are passed to EditTextFactory unchanged.
     */
    private int maxLength;
    private int maxDecimalPlaces;

    private EditText editText;

    @Override
    protected View generateView(Context context, Map<String, String> keyValueDatas) {
        // Inflated without a parent; createView then gives it the span-based layout params.
        TextInputLayout textInputLayout = (TextInputLayout) LayoutInflater.from(context)
                .inflate(EditTextFactory.getLayoutByMask(mask), null);
        textInputLayout.setHint(TextUtil.putInterpolationString(getTitle(keyValueDatas)));
        editText = textInputLayout.getEditText();
        EditTextFactory.putParametersOnEditText(context, editText, mask, maxLength, maxDecimalPlaces);

        String savedValue = keyValueDatas.get(getVarName());
        // With no saved value, the field keeps whatever text the layout gives it.
        if (savedValue != null) {
            editText.setText(savedValue);
        }

        // Added after the saved value is set, so building the view reports no change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CellEditText.this.notifyListenerCellValueChange();
            }
        });

        return textInputLayout;
    }

    /**
     * EMPTY while the cell has not been shown.
     */
    @Override
    @JsonIgnore
    public String getValue() {
        if (editText == null) {
            return EMPTY;
        }
        return editText.getText().toString();
    }

    @Override
    public boolean isCleanOldValue() {
        return isCleanVar();
    }

    /**
     * Only the e-mail and URL masks have a format to check; an empty field is valid here because
     * required fields are checked by the form's validations. A failed check shows its error on the
     * field.
     */
    @Override
    public boolean isAValidValue() {
        if (editText == null) {
            // A cell that was never shown counts as valid.
            return true;
        }
        String text = editText.getText().toString();
        if (text.isEmpty()) {
            return true;
        }
        switch (mask) {
            case MASK_EMAIL:
                return EditTextUtil.isValidPattern(editText, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
            case MASK_URL:
                return EditTextUtil.isValidPattern(editText, Patterns.WEB_URL, R.string.invalid_url);
            default:
                return true;
        }
    }

    @Override
    public void performValidationFailed() {
        if (editText != null) {
            EditTextUtil.setError(editText, R.string.task_required_message);
        }
    }

    /**
     * Disabling also clears the text, as CellSpinner resets to its placeholder.
     */
    @Override
    @JsonIgnore
    public void actionEnabled(boolean trueOrFalse) {
        // true means the cell is about to be disabled, so the text is cleared first; the clearing
        // reaches the listener as an empty value while the field is still enabled.
        if (trueOrFalse) {
            clearText();
        }
        super.actionEnabled(trueOrFalse);
    }

    @Override
    @JsonIgnore
    public void actionDisable(boolean trueOrFalse) {
        // false means the cell is about to be disabled, so it is cleared in the same way.
        if (!trueOrFalse) {
            clearText();
        }
        super.actionDisable(trueOrFalse);
    }

    /**
     * Skips fields that are already empty: clearing notifies the listener, and rules that point at
     * each other would otherwise clear each other forever.
     */
    private void clearText() {
        if (editText != null && editText.getText().length() > 0) {
            // setText fires afterTextChanged, which notifies the listener.
            editText.setText(EMPTY);
        }
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxDecimalPlaces() {
        return maxDecimalPlaces;
    }

    public void setMaxDecimalPlaces(int maxDecimalPlaces) {
        this.maxDecimalPlaces = maxDecimalPlaces;
    }
}

/*
 * Shows one or two text fields for a TextBoxStep, fills them from a task variable, and passes the
 * entered text to the step when the floating button is pressed. onCreate reads the step's
 * settings, which every later method depends on, sets up the fields through EditTextFactory
 * according to the mask, and wires the button to proceedWorkflow. proceedWorkflow runs the
 * required-field check and the mask check, each of which reports failure by throwing
 * EditTextMaskException, and then either asks for confirmation or executes the step. The value
 * handed on is always getItemValue: the date and time fields joined by a space and trimmed.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.alteren.osmobile.R;
import com.alteren.osmobile.Utils;
import com.alteren.osmobile.kernel.steps.TextBoxStep;
import com.alteren.osmobile.ui.grid.component.EditTextFactory;
import com.alteren.osmobile.util.EditTextUtil;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.TextUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextBoxActivity extends BaseStepActivity<TextBoxStep> {

    protected TextBoxStep textBoxStep;
    private TextBoxStep.Settings settings;

    /**
     * Main input field; it holds the date when the mask is 1.
     */
    private EditText editTextDate = null;
    /**
     * Shown and filled only when the mask is 1, but getItemValue always reads it, so with other
     * masks it adds an empty string that trim removes.
     */
    private EditText editTextTime = null;

    private static final String URL_REGEX = "^[a-zA-Z0-9\\-]+[a-zA-Z0-9\\-\\" +
            ".]+\\.(com|br|org|net|mil|edu|COM|ORG|NET|MIL|EDU)$";

    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0" +
            "-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is logged through FirebaseCrashlyticsUtils, and the user is
        // sent back to the main menu instead of staying on a half-built screen.
        try {
            setContentView(R.layout.step_text_layout);

            textBoxStep = getBasicStep();
            settings = textBoxStep.getSettings();

            editTextDate = (EditText) findViewById(R.id.edit_text);
            editTextTime = (EditText) findViewById(R.id.edit_text_time);

            putVariableValueIfExist();

            // mask 1: date and time in separate fields
            if(settings.getMask() == 1) {
                TextInputLayout textInputLayout =
                        (TextInputLayout) findViewById(R.id.input_layout);
                textInputLayout.setHint(getString(R.string.date));
                findViewById(R.id.time_input_layout).setVisibility(View.VISIBLE);
                // The date and time fields get the fixed masks 0 and 2 but share the step's length
                // and decimal limits.
                EditTextFactory.putParametersOnEditText(this, editTextDate,
                        0, settings.getMaxLength(), settings.getMaxDecimalPlaces());
                EditTextFactory.putParametersOnEditText(this, editTextTime,
                        2, settings.getMaxLength(), settings.getMaxDecimalPlaces());
            } else {
                EditTextFactory.putParametersOnEditText(this, editTextDate, settings.getMask(),
                        settings.getMaxLength(), settings.getMaxDecimalPlaces());
            }

            findViewById(R.id.fab).setOnClickListener(view -> proceedWorkflow());

        } catch (Exception ex) {
            FirebaseCrashlyticsUtils.saveException(ex);
            goToMainMenu();
        }
    }

    private void proceedWorkflow() {
        try {
            // The first failed check throws, so the step runs only when both checks pass.
            isValidationOk();
            showDialogConfirmationIfNecessaryAndExecuteCurrentStep();
        } catch (TextBoxActivity.EditTextMaskException e) {
            // The error text always goes on the date field, even when the time field failed its
            // required check and already got its own error.
            Utils.hideKeyboard(editTextDate);
            editTextDate.setError(getString(e.getError()));
        }
    }

    private void putVariableValueIfExist() {
        String valueVar = settings.getVariable();
        // Looks up the variable named in the settings; if the result is null or clearOldValue is
        // set, the fields stay empty.
        valueVar = getTask().getVariableValue(valueVar);
        if (valueVar != null && !settings.getClearOldValue()) {
            if(settings.getMask() == 1) {
                // Splits on single spaces: "A B" gives date "A" and time "B"; "A" fills only the
                // date; a third part such as "C" in "A B C" is dropped.
                String[] v = valueVar.split(" ");
                editTextDate.setText(v[0]);
                if(v.length > 1) {
                    editTextTime.setText(v[1]);
                }
            } else {
                editTextDate.setText(valueVar);
            }
        }
    }

    private void showDialogConfirmationIfNecessaryAndExecuteCurrentStep() {
        // When confirmation is required, the step runs only from the dialog's callback, and the
        // dialog shows the same combined value that will be submitted.
        if (settings.getRequireConfirmation()) {
            showDialogConfirmation();
        } else {
            executeCurrentStep();
        }
    }

    private void showDialogConfirmation() {
        showAlertWithConfirmation(getString(R.string.confirmation),
                getItemValue(),
                this::executeCurrentStep);
    }

    private void executeCurrentStep() {
        textBoxStep.executeCurrentStep(getItemValue(),this);
    }

    private String getItemValue() {
        // Example: date "abc" and an empty time give "abc ", which trim turns into "abc".
        return (editTextDate.getText().toString() + " " +
                editTextTime.getText().toString()).trim();
    }

    private void isValidationOk() throws EditTextMaskException {
        verifyObligatoryField();
        validateMask();
    }

    private void verifyObligatoryField() throws EditTextMaskException {
        // Only the date field is checked unless the mask is 1, in which case an empty time field
        // also fails; whitespace-only input counts as empty.
        if(settings.getRequired()) {
            if(editTextDate.getText().toString().trim().isEmpty()) {
                EditTextUtil.setError(editTextDate, getString(R.string.task_required_message));
                throw new EditTextMaskException(R.string.task_required_message);
            }
            if(settings.getMask() == 1 &&
                    editTextTime.getText().toString().trim().isEmpty()) {
                EditTextUtil.setError(editTextTime, getString(R.string.task_required_message));
                throw new EditTextMaskException(R.string.task_required_message);
            }
        }
    }

    @Override
    protected String getStepTitle() {
        String title = settings.getTitle();
        title = TextUtil.putInterpolationString(title);
        // Keeps the part after the first "::" when there is one: "x::y" gives "y", "a::b::c" gives
        // "b", and a title without "::" is returned whole.
        String[] aux = title.split("::");
        return (aux.length > 1) ? aux[1] : title;
    }

    @Override
    protected boolean isAllFieldsEmpty() {
        // Only the date field counts here, so text in the time field alone still reports all
        // fields empty, and whitespace counts as content.
        return editTextDate.getText().toString().isEmpty();
    }

    /**
     * Carries a string resource id instead of a message, so the catching code turns it into text
     * with getString.
     */
    public static class EditTextMaskException extends Exception {

        private final int error;

        public EditTextMaskException(int error) {
            this.error = error;
        }

        public int getError() {
            return error;
        }
    }

    private void validateMask() throws EditTextMaskException {
        String itemValue = getItemValue();
        // Empty input skips the pattern checks, so an optional URL or e-mail field may be left
        // blank; verifyObligatoryField enforces required fields separately. The patterns are
        // applied to the date field's raw text, not the trimmed combined value, so leading or
        // trailing spaces make a URL or e-mail fail.
        if(!itemValue.isEmpty()) {
            // mask 7: URL, mask 6: e-mail
            if (settings.getMask() == 7)
                validatePattern(editTextDate.getText().toString(), URL_REGEX,
                        R.string.invalid_url);
            if (settings.getMask() == 6)
                validatePattern(editTextDate.getText().toString(), EMAIL_REGEX,
                        R.string.invalid_email);
        }
    }

    private void validatePattern(String text, String regpattern, int error) throws EditTextMaskException {
        // The pattern is compiled on every call, and matches() requires the whole text to fit the
        // pattern, not just part of it.
        Pattern pattern = Pattern.compile(regpattern);
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            throw new EditTextMaskException(error);
        }
    }
}

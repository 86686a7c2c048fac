/*
 * Lets the user unlock the settings screens by typing a numeric password that must match a
 * generated key shown on screen. onCreate displays the key from getKey, and the floating button
 * runs onClickOk. onClickOk checks in turn that the field is filled, that it holds at least five
 * characters parsing as an int, and that AccessKeyUtils.valid accepts the key and password pair.
 * Only then does it open SettingMenuActivity and close itself. Each failure becomes an error on
 * the password field, and the key is cached in a field and regenerated once it reports as expired.
 */
package com.alteren.osmobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.alteren.osmobile.util.AccessKeyUtils;
import com.alteren.osmobile.util.EditTextUtil;

import java.util.Date;

public class SettingLoginActivity extends BaseActivityAlteRen {

    /**
     * Result codes from AccessKeyUtils.valid: zero means accepted, -2 is singled out as expired,
     * and every other non-zero result counts as invalid.
     */
    private static final int ERROR_CODE_EXPIRED_PASSWORD = -2;
    private static final int ERROR_CODE_INVALID_PASSWORD = -1;
    private static final int LIMIT_MINIMUM_PASSWORD = 5;

    private EditText editTextPassword;

    /**
     * Cached key, read both for the on-screen value and for the password check, so both use the
     * same key until it is reported expired.
     */
    private String key = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_login_layout_activity_complete);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView chave = (TextView) findViewById(R.id.edit_text_chave);
        chave.setText(getKey());
        editTextPassword = (EditText) findViewById(R.id.edit_text_senha);
        editTextPassword.setText("");
        editTextPassword.requestFocus();
        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(this::onClickOk);
        Utils.prepareActionBar(toolbar, this, getResources().getString(R.string.config_title));
        ((TextView) findViewById(R.id.title_toolbar)).setText(R.string.config_title);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean onOptionsItemSelected = false;
        if (item.getItemId() == android.R.id.home) {
            onOptionsItemSelected = true;
            finish();
        }
        return onOptionsItemSelected;
    }

    /**
     * The checks run in this order, so the empty-field message wins over the format message, which
     * wins over the key check; the keyboard is hidden and navigation happens only when no
     * exception was thrown.
     */
    public void onClickOk(View view) {
        try {
            throwExceptionIfFieldsNotFilledCompletely();
            throwExceptionIfPasswordNotValid();
            hideKeyBoard();
            changeActivity();
        } catch (FieldNotFilledException exception) {
            putErrorMessengerObligatoryField(editTextPassword);
        } catch (FieldNotFilledAccordinglyException exception) {
            EditTextUtil.setError(editTextPassword, getString(R.string.key_al_five));
        } catch (ExpiredPasswordException exception) {
            showErrorOnTextView(R.string.key_al_expired);
        } catch (InvalidPasswordException exception) {
            showErrorOnTextView(R.string.key_al_invalid);
        }
    }

    private void changeActivity() {
        Intent intent = new Intent(this, SettingMenuActivity.class);
        ActivityCompat.startActivity(this, intent, null);
        finish();
    }

    private void throwExceptionIfFieldsNotFilledCompletely() throws FieldNotFilledException, FieldNotFilledAccordinglyException {
        if (isFieldsFilled(editTextPassword)) {
            throw new FieldNotFilledException();
        }
        if (!isPasswordFieldFilledAccordingly()) {
            throw new FieldNotFilledAccordinglyException();
        }
    }

    /**
     * Passes only when the text has at least five characters and Integer.valueOf parses it, so the
     * null test never fails on its own. For example '12345' passes and '1234' fails on length,
     * while 'abcde' or a number beyond int range throws and ends as false.
     */
    private boolean isPasswordFieldFilledAccordingly() {
        String password = editTextPassword.getText().toString();
        try {
            return password.length() >= LIMIT_MINIMUM_PASSWORD && Integer.valueOf(password) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void throwExceptionIfPasswordNotValid() throws ExpiredPasswordException, InvalidPasswordException {
        String password = editTextPassword.getText().toString();
        int validationKey = AccessKeyUtils.valid(getKey(), password);
        if (validationKey == ERROR_CODE_EXPIRED_PASSWORD) {
            throw new ExpiredPasswordException();
        } else if (validationKey != 0) {
            throw new InvalidPasswordException();
        }
    }

    private void showErrorOnTextView(int resource) {
        EditTextUtil.setError(editTextPassword, getString(resource));
    }

    /**
     * Reuses the cached key unless it is null or valid(key, "") returns the expired code; in
     * either case a new key is generated from the current date.
     */
    private String getKey() {
        Date date = new Date();
        if ((key == null) || (AccessKeyUtils.valid(key, "") == ERROR_CODE_EXPIRED_PASSWORD)) {
            key = AccessKeyUtils.generateKey(date);
        }
        return key;
    }

    private static class FieldNotFilledException extends Exception {
        private static final long serialVersionUID = -5640049759680468336L;
    }

    private static class FieldNotFilledAccordinglyException extends Exception {
        private static final long serialVersionUID = 7883118894663029037L;
    }

    private static class ExpiredPasswordException extends Exception {
        private static final long serialVersionUID = 7883118894663029038L;
    }

    private static class InvalidPasswordException extends Exception {
        private static final long serialVersionUID = 7883118894663029039L;
    }
}

/*
 * Every screen that extends this one checks for a stored authentication on each resume. With none,
 * it opens login and finishes itself. The back key is routed through backButtonEvent, which
 * subclasses can override. The field helpers share isEmpty, where text that is only spaces counts
 * as empty.
 */
package com.alteren.osmobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alteren.osmobile.flow.login.LoginActivity;
import com.alteren.osmobile.flow.main_menu.MainMenuActivity;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.taskcontrol.PrimeSimpleTask;
import com.alteren.osmobile.util.taskcontrol.PrimeTaskManager;

/**
 * Base of the app's screens: navigation, keyboard, toasts, required-field checks and background
 * tasks. A screen opened with no signed-in user sends the user to the login screen.
 */
public class BaseActivityAlteRen extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so a session removed while another screen
        // was on top sends the user to login on return.
        goToLoginIfNoUserFound();
    }

    /**
     * Screens that must open without a session (login, logout) override this with nothing.
     */
    protected void goToLoginIfNoUserFound() {
        if (RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            // If login is already in the stack, CLEAR_TOP closes the screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Screens change the back key by overriding backButtonEvent instead of onBackPressed.
        backButtonEvent();
    }

    /**
     * What the back key does; by default it closes the screen.
     */
    protected void backButtonEvent() {
        super.onBackPressed();
    }

    public void goToNextScreen(Class<?> screen) {
        goToNextScreen(screen, null);
    }

    public void goToNextScreen(Class<?> screen, Bundle bundle) {
        Intent intent = new Intent(this, screen);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goToMainMenu() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        // If the main menu is already in the stack, the screens above it close and the existing
        // instance is reused. finish closes this screen in any case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void hideKeyBoard() {
        View view = getCurrentFocus();
        // With no focused view, nothing is hidden.
        if (view != null) hideKeyBoard(view);
    }

    public void hideKeyBoard(View view) {
        Utils.hideKeyboard(view);
    }

    public void executeTask(PrimeSimpleTask task) {
        new PrimeTaskManager(this, task).execute();
    }

    /**
     * Marks each empty field with the required-field message.
     */
    /**
     * Shows the layout below a toolbar of its own, for layouts that have none, and returns the
     * toolbar for the title and the back arrow.
     */
    protected Toolbar setContentViewBelowToolbar(int layoutId) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot is true, so the inflated layout is added to root below the toolbar.
        getLayoutInflater().inflate(layoutId, root, true);
        setContentView(root);
        return toolbar;
    }

    public void putErrorMessengerObligatoryField(EditText... fields) {
        for (EditText field : fields) {
            if (isEmpty(field)) field.setError(getString(R.string.obligatory_field));
        }
    }

    /**
     * True while any of the fields is still to be filled (empty), as its callers read it.
     */
    public boolean isFieldsFilled(EditText... fields) {
        for (EditText field : fields) {
            if (isEmpty(field)) return true;
        }
        return false;
    }

    /**
     * True when every field is filled; the empty ones are marked.
     */
    public boolean isObligatoryFieldsFilled(EditText... fields) {
        // Every field is marked before the check, so each empty field gets the message, not only
        // the first one.
        putErrorMessengerObligatoryField(fields);
        return !isFieldsFilled(fields);
    }

    private boolean isEmpty(EditText field) {
        // Text made only of spaces counts as empty, so "  " gives true.
        return field.getText() == null || field.getText().toString().trim().isEmpty();
    }

    public void showMessageToastLong(int message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showMessageToastShort(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Static helpers for screen chrome: one installs a toolbar as the activity's action bar, the other
 * dismisses the soft keyboard. The private constructor leaves only the static methods, and both of
 * them return without effect when given a null view or toolbar.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Helpers shared by the older screens.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Makes the toolbar the activity's action bar with the given title and an up arrow. The arrow
     * arrives in onOptionsItemSelected as android.R.id.home, which each screen handles itself.
     */
    public static void prepareActionBar(Toolbar toolbar, AppCompatActivity activity, String title) {
        if (toolbar == null) {
            return;
        }
        // This must come first: getSupportActionBar below returns the bar built from this toolbar
        // only after it is set.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The up arrow is shown only because setDisplayHomeAsUpEnabled is true above; this
            // call only changes the arrow's drawable.
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_left);
        }
    }

    /**
     * Hides the soft keyboard opened for the window that holds the view.
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flag 0, unlike HIDE_IMPLICIT_ONLY, also hides a keyboard that the user opened
            // explicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

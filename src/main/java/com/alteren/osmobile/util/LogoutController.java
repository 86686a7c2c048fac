/*
 * Keeps a one-time flag in private shared preferences that sends the app back to the login screen,
 * and ends the stored session on logout. logout sets the flag and marks the saved authentication
 * as logged out. hasToGoToLogin reads the flag and clears it in the same call, so only the first
 * check after a logout returns true.
 */
package com.alteren.osmobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.AuthenticationRepository;
import com.alteren.osmobile.persistence.RepositoryFactory;

public class LogoutController {

    private static final String HAST_TO_GO_TO_LOGIN = "HAST_TO_GO_TO_LOGIN";
    private static final String SHARED_NAME = "LOGIN_CONTROLLER";

    public static boolean hasToGoToLogin(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false, so a fresh install is not sent to login by this flag.
        boolean hasTo = sharedPref.getBoolean(HAST_TO_GO_TO_LOGIN, false);
        if (hasTo) {
            // Reading consumes the flag; a second call right after returns false.
            configureToNotLogAgain(context);
        }
        return hasTo;
    }

    private static void configureToLogAgain(Context context) {
        configureLoginController(context, true);
    }

    public static void configureToNotLogAgain(Context context) {
        configureLoginController(context, false);
    }

    private static void configureLoginController(Context context, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(HAST_TO_GO_TO_LOGIN, value);
        // apply writes asynchronously: the value is visible in memory at once but may reach disk
        // later.
        editor.apply();
    }

    private AuthenticationRepository getAuthenticationRepository() {
        return RepositoryFactory.getInstance().createAuthenticationRepository();
    }

    public void logout(Context context, boolean mustLogAgain) {
        AuthenticationRepository repository = getAuthenticationRepository();

        Authentication authentication = repository.retrieveAuthentication();

        // The flag is set even when no authentication is stored.
        configureToLogAgain(context);

        if (authentication != null) {
            // logout
            authentication.setLastLogin(-1L);

            // clear the password so the user has to type it again.
            if (mustLogAgain) {
                authentication.setUserPassword("");
            }

            repository.save(authentication);
        }
    }
}

/*
 * Logs the user out, stops the app's services and sends the user to the launcher home screen,
 * either at once or after showing a message for ten seconds. onCreate reads the intent extras. A
 * non-empty logout message selects the delayed path: it shows the text, later runs the logout as a
 * PrimeSimpleTask, and stops services and leaves only if that task succeeds. Otherwise logout,
 * service stop and exit run directly. forceLogout starts this activity from any context with both
 * extras set.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.alteren.osmobile.service.ServiceHelper;
import com.alteren.osmobile.util.LogoutController;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;
import com.alteren.osmobile.util.taskcontrol.PrimeSimpleTask;
import com.alteren.osmobile.util.taskcontrol.PrimeTaskResult;

public class ExitApp extends BaseActivityAlteRen {

    private static final int TEN_SECONDS = 10000;

    /**
     * Set only while the extras are read, so it is filled before either exit path reaches
     * executeLogout.
     */
    private boolean reLogin = false;
    private Handler handler = new Handler();

    public static final String PARAM_FORCE_SERVER_AUTHENTICATION = "PARAM_FORCE_SERVER_AUTHENTICATION";
    public static final String PARAM_GOTO_EXIT = "PARAM_GOTO_EXIT";
    public static final String PARAM_MESSAGE_LOGOUT = "PARAM_MESSAGE_LOGOUT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String messageToUserOrEmpty = getIntentMessageOrReturnEmpty();

        if (messageToUserOrEmpty.length() > 0) {
            configureToExitWithScreenMessage(messageToUserOrEmpty);
        } else {
            configureToExitWithoutScreenMessage();
        }

    }

    private String getIntentMessageOrReturnEmpty() {

        Intent intent = getIntent();

        // A missing intent or missing extras gives an empty message, which selects the immediate
        // exit and leaves reLogin false.
        if (intent == null || intent.getExtras() == null) {
            return "";
        }

        Bundle extras = intent.getExtras();

        reLogin = extras.getBoolean(PARAM_FORCE_SERVER_AUTHENTICATION, false);

        return extras.getString(PARAM_MESSAGE_LOGOUT, "");
    }

    private void configureToExitWithScreenMessage(String message) {
        setContentView(R.layout.exit_app_automatically);

        TextView textView = (TextView) findViewById(R.id.text);
        textView.setText(message);

        // After ten seconds the logout runs as a task. On failure, the exception's resource
        // message is shown as a short toast, and services keep running and the activity stays
        // open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PrimeSimpleTask taskExit = getLogoutTask();
                executeTask(taskExit);
            }
        }, TEN_SECONDS);
    }

    private void configureToExitWithoutScreenMessage() {
        executeLogout();
        stopServices();
        goToAndroidHomeScreen();
        finish();
    }

    private PrimeSimpleTask getLogoutTask() {
        return new PrimeSimpleTask() {
            @Override
            public PrimeTaskResult executeTask() throws PrimeAndroidAppException {
                executeLogout();
                return new PrimeTaskResult();
            }

            @Override
            public void processAfterTask(PrimeTaskResult taskResult) {
                stopServices();
                goToAndroidHomeScreen();
            }

            @Override
            public void processAfterFailTask(PrimeAndroidAppException appException) {
                showMessageToastShort(appException.getMessageFromResource());
            }
        };
    }

    private void executeLogout() {
        new LogoutController().logout(ExitApp.this, reLogin);
    }

    private void stopServices() {
        ServiceHelper.stopAllServices(false);
    }

    private void goToAndroidHomeScreen() {
        goToHomeScreen();
        finish();
    }

    private void goToHomeScreen() {
        Intent intentGoToHomeScreen = new Intent(Intent.ACTION_MAIN);
        intentGoToHomeScreen.addCategory(Intent.CATEGORY_HOME);
        intentGoToHomeScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentGoToHomeScreen.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intentGoToHomeScreen);
        finish();
    }

    /**
     * messageLogout is a string resource id. The activity is started with NEW_TASK because it is
     * launched from the application context rather than from an activity.
     */
    public static void forceLogout(int messageLogout) {
        Context context = ApplicationContext.getAppContext();

        Bundle bundle = new Bundle();
        bundle.putString(ExitApp.PARAM_MESSAGE_LOGOUT, context.getString(messageLogout));
        bundle.putBoolean(ExitApp.PARAM_FORCE_SERVER_AUTHENTICATION, true);

        Intent intent = new Intent(context, ExitApp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Empty overrides of the base activity's hooks for the back button and for the no-user check.
     */
    @Override
    protected void backButtonEvent() { }

    @Override
    protected void goToLoginIfNoUserFound() { }

}

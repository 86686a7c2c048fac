/*
 * Keeps the application context and a count of started screens in static fields. Both are filled
 * when the process creates the application, so any code can read the context or ask whether the
 * app is in the background. getAppContext returns null until onCreate has run. onCreate also
 * creates the notification channel, once per process start.
 */
package com.alteren.osmobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alteren.osmobile.util.NotificationUtil;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The application (the root of Hilt's graph). Gives the app context to code with none at hand and
 * tells whether any screen of the app is visible.
 */
@HiltAndroidApp(Application.class)
public class ApplicationContext extends Hilt_ApplicationContext {

    private static Context appContext;
    /**
     * Raised when any activity starts and lowered when one stops. For example, the first screen
     * starts (1), then a second starts (2), then the first stops (1), then home is pressed (0).
     */
    private static int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Set back to zero along with the context, so each process start begins with no screens
        // counted.
        startedActivities = 0;
        NotificationUtil.createNotificationChannel();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * True while no screen of the app is started (the user is elsewhere or the screen is off).
     */
    public static boolean isBackground() {
        // Uses <= rather than == so that a count that somehow went below zero also reads as
        // background.
        return startedActivities <= 0;
    }
}

// Stand-in for Firebase Crashlytics (a crash-reporting service; its client is not served by the
// registry here). It keeps the calls the app makes and writes them to the device log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * This stub only writes to the device log, whereas the real client records a non-fatal report
     * for Crashlytics.
     */
    public void recordException(Throwable throwable) {
        Log.e(TAG, "user" + userId, throwable);
    }
}

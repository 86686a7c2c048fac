/*
 * Runs one background data synchronization as a JobIntentService job, which SyncReceiver enqueues.
 * onHandleWork starts a SyncBackground AsyncTask that holds a partial wake lock while
 * DataTransferManager synchronizes. The sync only runs when ConnectionUtil reports a connection;
 * otherwise the run does nothing and waits for the next trigger.
 */
package com.alteren.osmobile.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.communication.DataTransferManager;
import com.alteren.osmobile.communication.basics.ConnectionUtil;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

@SuppressLint("StaticFieldLeak")
public class SyncService extends JobIntentService {
    /**
     * Must stay different from the 1002 used by FetchAddressIntentService.
     */
    private static final int JOB_ID = 1001;

    private static class SyncBackground extends AsyncTask<String, Integer, Void> {
        private final Context context = ApplicationContext.getAppContext();

        public SyncBackground() {
        }

        @Override
        protected Void doInBackground(String... uri) {
            try {
                PowerManager.WakeLock wl = newWakeLock();
                // The timeout makes the system release the lock after ten minutes even if the sync
                // is still running; the finally block releases it earlier when the sync ends.
                wl.acquire(10 * 60 * 1000L /*10 minutes*/);
                try {
                    startSynchronization();
                } finally {
                    wl.release();
                }
            } catch (Exception e) {
                FirebaseCrashlyticsUtils.saveException(e);
            }

            return null;
        }

        private void startSynchronization() {
            // Without a connection the run ends quietly, with no retry until the next alarm or
            // manual trigger.
            if (ConnectionUtil.isDeviceConnected(context)) {
                try {
                    // Errors from the synchronization are swallowed here and not logged, unlike
                    // other failures in this task.
                    DataTransferManager.getInstance().synchronizeInvisible(context);
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }

        private PowerManager.WakeLock newWakeLock() {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may be off.
            return powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PrimeBuilder::MyWakelockTag");
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // execute returns at once, so the synchronization continues on the AsyncTask thread after
        // onHandleWork has returned.
        new SyncBackground().execute();
    }

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SyncService.class, JOB_ID, work);
    }
}

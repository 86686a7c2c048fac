/*
 * Runs a repeating location capture under an ongoing notification. onStartCommand puts the service
 * in the foreground, reads the interval from the stored Parameter and starts captureRunnable,
 * which hands resultReceiver to LocationInfrastructure and then reposts itself. Locations come
 * back through onReceiveResult, which passes each one to ProcessLocation. The handler is built on
 * the main looper and the receiver is built on that handler, so onCreate must run before any
 * start, and onDestroy tears the cycle down.
 */
package com.alteren.osmobile.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.alteren.osmobile.R;
import com.alteren.osmobile.flow.main_menu.MainMenuActivity;
import com.alteren.osmobile.location.LocationInfrastructure;
import com.alteren.osmobile.location.LocationResultReceiver;
import com.alteren.osmobile.location.ProcessLocation;
import com.alteren.osmobile.model.Parameter;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.NotificationUtil;

/**
 * Foreground service started by ServiceHelper when the parameter asks for GPS: every
 * GpsCaptureInterval seconds it takes one fix, stores it as a coordinate (sent at the next sync)
 * and, when enabled, offers the tasks near the device. Stopped with stopService.
 */
public class LocationForegroundService extends Service implements LocationResultReceiver.Receiver {

    /**
     * Id under which the ongoing notification is posted; onDestroy removes the notification along
     * with the foreground state.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 102;
    /**
     * Used when the parameter holds no interval (0 or less).
     */
    private static final int DEFAULT_CAPTURE_INTERVAL_SECONDS = 60;
    private static final long SECOND_IN_MILLIS = 1000L;

    /**
     * Bound to the main looper, so the capture runnable and everything posted to it run on the
     * main thread.
     */
    private Handler handler;
    private LocationResultReceiver resultReceiver;
    private ProcessLocation processLocation;
    /**
     * Set on every start; the running chain reads it each time it reposts, so a new value takes
     * effect from the next delay.
     */
    private long captureIntervalMillis;

    private final Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                LocationInfrastructure.createLocationInfrastructure(resultReceiver);
            } catch (Exception e) {
                FirebaseCrashlyticsUtils.saveException(e);
            }
            // Reposted outside the try, so a failed capture still keeps the cycle going; the chain
            // only ends when removeCallbacks runs.
            handler.postDelayed(this, captureIntervalMillis);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        resultReceiver = new LocationResultReceiver(handler);
        resultReceiver.setReceiver(this);
        processLocation = new ProcessLocation();
    }

    /**
     * startForeground comes first, as a service started with startForegroundService must call it
     * promptly. A repeated start only restarts the capture cycle with the current interval.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            startForegroundNotification();
        } catch (RuntimeException e) {
            // Without the location permission the system refuses a location foreground service.
            FirebaseCrashlyticsUtils.saveException(e);
            stopSelf();
            return START_NOT_STICKY;
        }
        // E.g. a GpsCaptureInterval of 30 gives 30 × 1000 = 30000 ms; with no usable value the
        // default 60 gives 60000 ms.
        captureIntervalMillis = readCaptureIntervalSeconds() * SECOND_IN_MILLIS;
        // Clears the chain a previous start posted; without it a second start would leave two
        // self-reposting chains and double the captures.
        handler.removeCallbacks(captureRunnable);
        // The first capture runs right away, not after one interval.
        handler.post(captureRunnable);
        // START_STICKY lets the system restart the service after killing it; the intent is never
        // read, so a restart with a null intent takes the same path.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the chain before the receiver is disposed, so no capture is posted with it
        // afterwards.
        handler.removeCallbacks(captureRunnable);
        resultReceiver.dispose();
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Any other result code, or a result without data, is ignored.
        if (resultCode != LocationInfrastructure.LOCATION_RECEIVED_CODE || resultData == null) {
            return;
        }
        Location location = resultData.getParcelable(LocationInfrastructure.LOCATION_KEY);
        if (location == null) {
            return;
        }
        try {
            // Both steps share one try: if storing the location throws, the nearby-task check for
            // that location is skipped, and the error is logged instead of ending the main thread.
            processLocation.handleLocationUpdate(location);
            processLocation.verifyOpenTaskByLocation(location);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    private long readCaptureIntervalSeconds() {
        try {
            Parameter parameter = RepositoryFactory.getInstance().createParameterRepository().retrieveParameter();
            // A null parameter, a zero or negative interval, or a repository failure all fall back
            // to DEFAULT_CAPTURE_INTERVAL_SECONDS.
            if (parameter != null && parameter.getGpsCaptureInterval() > 0) {
                return parameter.getGpsCaptureInterval();
            }
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
        return DEFAULT_CAPTURE_INTERVAL_SECONDS;
    }

    private void startForegroundNotification() {
        Intent notificationIntent = new Intent(this, MainMenuActivity.class);
        // CLEAR_TOP brings an existing MainMenuActivity to the front instead of stacking another;
        // NEW_TASK is needed to start an activity from a service, which has no task of its own.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 means every start reuses the same PendingIntent; FLAG_IMMUTABLE keeps the
        // intent from being altered by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // The location type has to match the type declared for this service, or the system rejects
        // the call, which onStartCommand catches.
        ServiceCompat.startForeground(this, FOREGROUND_NOTIFICATION_ID,
                new NotificationCompat.Builder(this, NotificationUtil.CHANNEL_ID)
                        .setContentTitle(getString(R.string.app_name))
                        .setTicker(getString(R.string.app_name))
                        .setContentText(getString(R.string.location_capture_running))
                        .setSmallIcon(R.drawable.icon_pb)
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setSilent(true)
                        .build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}

/*
 * Schedules and cancels two repeating wake-up alarms, one broadcasting to LocationReceiver and one
 * to SyncReceiver, according to the settings in the stored Parameter. restartServices first
 * cancels both alarms and then re-reads the parameters to schedule only the features that are
 * enabled. stopAllServices also stops the AutoCheckStepService foreground service, unless it is
 * called as part of a restart. An alarm is identified by its receiver class together with its
 * request code, so schedule and cancelSchedule must be given the same pair for a cancel to reach
 * the alarm that was set.
 */
package com.alteren.osmobile.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.location.LocationReceiver;
import com.alteren.osmobile.model.Parameter;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.screens.AutoCheckStepService;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

public class ServiceManager {

    /**
     * Request codes keep the two alarms' PendingIntents distinct, so setting or cancelling one
     * never touches the other.
     */
    private final static int SYNC_REQUEST_CODE = 0;
    private final static int LOCATION_REQUEST_CODE = 1;
    private final static int SECOND_IN_MILLIS = 1000;
    private final static int MINUTE_IN_MILLIS = 60 * SECOND_IN_MILLIS;
    /**
     * Created lazily on first use, with no synchronization.
     */
    private static ServiceManager instance = null;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        if (instance == null)
            instance = new ServiceManager();
        return instance;
    }

    public void restartServices() {
        stopAllServices(true);
        startAllServices();
    }

    public void runAutomaticSynchronizationService() {
        Context context = ApplicationContext.getAppContext();
        // Triggers a single sync right away through the same receiver the alarm uses, without
        // changing the repeating schedule.
        context.sendBroadcast(new Intent(context, SyncReceiver.class));
    }

    /**
     * The boxed Boolean is unboxed here, so passing null throws NullPointerException.
     */
    public void stopAllServices(Boolean isRestarting) {
        if (!isRestarting)
            stopAutoCheckService();
        cancelScheduleSync();
        cancelScheduleLocationCapture();
    }

    public void stopAutoCheckService() {
        Context context = ApplicationContext.getAppContext();
        // The stop action is sent only while the service is running, so no stop intent goes to a
        // service that is not active.
        if (AutoCheckStepService.isAutoCheckServiceActive(context)) {
            Intent stopIntent = new Intent(context, AutoCheckStepService.class);
            stopIntent.setAction("com.alteren.osmobile.foregroundservice.action.stopforeground");
            context.startService(stopIntent);
        }
    }

    // <editor-fold desc="Private" defaultstate="collapsed">
    private void startAllServices() {
        Parameter parameter = RepositoryFactory.getInstance().createParameterRepository().retrieveParameter();
        startLocationCapture(parameter);
        startSync(parameter);
    }

    private void startLocationCapture(Parameter parameter) {
        if (parameter.isUseGPS()) {
            scheduleLocationCapture(parameter);
        } else {
            cancelScheduleLocationCapture();
        }
    }

    private void startSync(Parameter parameter) {
        if (parameter.isAutomaticSync()) {
            scheduleSync(parameter);
        } else {
            cancelScheduleSync();
        }
    }


    private void scheduleLocationCapture(Parameter parameter) {
        // The GPS interval is in seconds; for example 60 gives 60 * 1000 = 60000 ms. Casting to
        // long before multiplying keeps large values from overflowing int.
        schedule(LocationReceiver.class, parameter.getGpsCaptureInterval() * (long) SECOND_IN_MILLIS, LOCATION_REQUEST_CODE);
    }

    private void cancelScheduleLocationCapture() {
        cancelSchedule(LocationReceiver.class, LOCATION_REQUEST_CODE);
    }

    private void scheduleSync(Parameter parameter) {
        // The sync interval is in minutes; for example 15 gives 15 * 60000 = 900000 ms.
        schedule(SyncReceiver.class, parameter.getSyncInterval() * (long) MINUTE_IN_MILLIS, SYNC_REQUEST_CODE);
    }

    private void cancelScheduleSync() {
        cancelSchedule(SyncReceiver.class, SYNC_REQUEST_CODE);
    }

    private void schedule(Class<?> classBroadcast, long milliseconds, int requestCode) {
        Context context = ApplicationContext.getAppContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, classBroadcast), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            // The first broadcast fires 30 seconds from now and then at every interval, waking the
            // device if needed. An alarm already set with the same PendingIntent is replaced, so
            // scheduling twice does not double it. Failures are only logged.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30L * SECOND_IN_MILLIS, milliseconds, pendingIntent);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    private void cancelSchedule(Class<?> classBroadcast, int requestCode) {
        Context context = ApplicationContext.getAppContext();
        Intent intent = new Intent(context, classBroadcast);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The Intent is rebuilt with the same class and request code used in schedule, so it
        // matches the PendingIntent of the alarm that is being cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
    }
    // </editor-fold>
}

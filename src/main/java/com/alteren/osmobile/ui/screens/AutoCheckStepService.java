/*
 * Foreground service that follows the device's location until it reaches the target of the current
 * AutoCheckStep. A start intent requests location updates, takes the current step and builds the
 * target locations. Each accepted fix then saves the location, computes the distance, broadcasts
 * it, updates the notification and checks for arrival. The first arrival runs the step once, stops
 * the service and broadcasts a finish request; a stop intent does the same without running the
 * step. targets is built once and kept, and the capturing flag makes the step run only once.
 */
package com.alteren.osmobile.ui.screens;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.steps.AutoCheckStep;
import com.alteren.osmobile.kernel.steps.AutoCheckStep.ChangedLocation;
import com.alteren.osmobile.kernel.steps.AutoCheckStep.LatitudeLongitude;
import com.alteren.osmobile.kernel.steps.AutoCheckStep.TargetNotAvailableException;
import com.alteren.osmobile.util.DistanceUtils;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AutoCheckStepService extends Service{

    /**
     * Set on the notification's tap intent that opens the step's view.
     */
    public static final String MAIN_ACTION = "com.alteren.osmobile.foregroundservice.action.main";
    /**
     * startForeground is always called with the same id, so each distance update replaces the
     * earlier notification.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 101;

    private AutoCheckStep autoCheckStep;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;

    private List<Location> targets;
    private Location userLocation;

    /**
     * Ten seconds, in milliseconds.
     */
    private static final int INTERVAL_CAPTURE_LOCATION = 10 * 1000;
    /**
     * In metres; smaller moves do not produce an update.
     */
    private static final int MINIMUM_DISPLACEMENT_BETWEEN_LOCATION_UPDATES = 5;
    /**
     * Volatile and checked inside a synchronized method, so several arrival fixes still run the
     * step only once.
     */
    private volatile boolean capturing = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }
    @Override
    public void onCreate(){
        super.onCreate();

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the newest fix of each batch is processed.
                onLocationChanged(locationResult.getLastLocation());
            }
        };
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdate(){
        LocationRequest locationRequest = createLocationRequest();
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @SuppressLint("MissingPermission")
    private void stopLocationUpdates(){
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    private LocationRequest createLocationRequest() {
        // High accuracy, one update every 10000 ms, and only after moving at least 5 m.
        LocationRequest.Builder builder = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL_CAPTURE_LOCATION)
                .setMinUpdateDistanceMeters(MINIMUM_DISPLACEMENT_BETWEEN_LOCATION_UPDATES);
        LocationRequest request = builder.build();
        return request;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent.getAction() != null && intent.getAction().equals("com.alteren.osmobile.foregroundservice.action.startforeground")) {
                startLocationUpdate();

                // Location updates are already running at this point, so every exit path below
                // stops them.
                autoCheckStep = (AutoCheckStep) getApplicationModel().getActualStep();
                if(autoCheckStep == null){
                    stopLocationUpdatesAndService();
                    // Not sticky, so the system does not restart a service that has no step to
                    // follow.
                    return START_NOT_STICKY;
                }

                try {
                    // Targets have to be built before the notification, and the notification reads
                    // autoCheckStep, which was checked for null above.
                    configTarget();
                    startForegroundNotification(getString(R.string.location_arrival_gauge));
                } catch (TargetNotAvailableException e) {
                    showToastErrorTargetNotFound(e.getTarget());
                    // Location updates started above are removed on this path too.
                    stopLocationUpdatesAndService();
                }
            } else if (Objects.equals(intent.getAction(), "com.alteren.osmobile.foregroundservice.action.stopforeground")) {
                stopLocationUpdatesAndService();
                askForFinishActivity();
            }
        }catch (Exception e){
            // It is possible receive the onStartCommand without an intent try to start this service again, even after be stopped.
            // Android will won't crash if he captures an exception because of a null intent.
        }
        return START_STICKY;
    }

    public void onLocationChanged(Location location) {
        // Discard locations with a low accuracy.
        if(autoCheckStep == null || (location.getAccuracy() > autoCheckStep.getMaxAccuracyAllowed()))
            return;

        updateUserLocation(location);
        // Retries building the targets on each fix while they are missing; failures are only
        // recorded in Crashlytics.
        setUpTargetLocationIfNecessary();
        if(targets == null)
            return;
        // The location is saved only once targets exist.
        autoCheckStep.saveCurrentLocation(location);

        double distanceToTarget = DistanceUtils.getDistanceInMeters(userLocation, targets, autoCheckStep.getMode(), autoCheckStep.isUsePolygon());
        sendLocation(userLocation, targets, distanceToTarget);

        // A distance of 12.3456 is shown as 12.35.
        startForegroundNotification(getString(R.string.target_distance) + round(distanceToTarget, 2));

        proceedStepIfArrived(distanceToTarget, targets, userLocation);
    }

    private void configTarget() throws TargetNotAvailableException {
        // Built once per service instance; later calls keep the cached list.
        if(targets == null) {
            List<LatitudeLongitude> targetLocation = autoCheckStep.getTargetLocation();
            List<Location> targetList = createLocation(targetLocation);
            targets = new ArrayList<>(targetList);
        }
    }

    private List<Location> createLocation(List<LatitudeLongitude> targetLocation) {
        List<Location> targets = new ArrayList<>();
        for(LatitudeLongitude targetCoord : targetLocation){
            // Only latitude and longitude are set; the provider name is empty.
            Location target = new Location("");
            target.setLatitude(targetCoord.getLat());
            target.setLongitude(targetCoord.getLng());
            targets.add(target);
        }
        return targets;
    }

    /**
     * Removes the location callback first, then drops the foreground notification (true removes
     * it), then stops the service.
     */
    private void stopLocationUpdatesAndService(){
        stopLocationUpdates();
        stopForeground(true);
        stopSelf();
    }

    /**
     * The receiver reads the "locationParam" extra, which holds the position, the targets and the
     * distance.
     */
    private void sendLocation(Location currentLocation, List<Location> target, double distance){
        ChangedLocation changedLocation = new ChangedLocation(currentLocation, target, distance);
        Intent intent = new Intent();
        intent.setAction("com.alteren.osmobile.intent.action.MESSAGE_PROCESSED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("locationParam", changedLocation);
        sendBroadcast(intent);
    }

    /**
     * Uses the same action as the location broadcast; receivers tell them apart by the
     * "finishActivity" extra.
     */
    private void askForFinishActivity(){
        Intent intent = new Intent();
        intent.setAction("com.alteren.osmobile.intent.action.MESSAGE_PROCESSED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("finishActivity", true);
        sendBroadcast(intent);
    }

    private void updateUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    private void setUpTargetLocationIfNecessary(){
        try {
            configTarget();
        } catch (TargetNotAvailableException e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    private void proceedStepIfArrived(double distanceToTarget, List<Location> target, Location currentPosition) {
        // Without a polygon, arrival is decided by the distance alone; with a polygon, the step
        // tests the position against the target points.
        if(!autoCheckStep.isUsePolygon())
            proceedStepIfArrived(distanceToTarget);
        else
            proceedStepIfArrived(target, currentPosition);
    }

    private void proceedStepIfArrived(double distanceToTarget) {
        if(autoCheckStep.hasArrived(distanceToTarget)){
            proceedStep();
        }
    }

    private void proceedStepIfArrived(List<Location> target, Location currentPosition) {
        if(autoCheckStep.hasArrived(target, currentPosition)){
            proceedStep();
        }
    }

    /**
     * The first caller clears capturing; later callers return at once. The step runs before the
     * service stops.
     */
    private synchronized void proceedStep() {
        if(!capturing) return;

        capturing = false;
        autoCheckStep.executeCurrentStep(this);

        stopLocationUpdatesAndService();
        askForFinishActivity();
    }

    private void startForegroundNotification(String contentText){
        // Tapping the notification opens the step's view as a fresh task; the PendingIntent is
        // immutable.
        Intent notificationIntent = new Intent(this, autoCheckStep.getStepView());
        notificationIntent.setAction(MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // Typed as a location foreground service, silent and ongoing, titled with the step's
        // title.
        ServiceCompat.startForeground(this, FOREGROUND_NOTIFICATION_ID,
                new NotificationCompat.Builder(this, "AlteRen_PrimeBuilder")
                        .setContentTitle(autoCheckStep.getTitle())
                        .setTicker(getString(R.string.app_name))
                        .setContentText(contentText)
                        .setSmallIcon(R.drawable.ic_local_shipping_white_24dp)
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setSilent(true)
                        .build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    private ApplicationModel getApplicationModel() {
        return ApplicationModel.getOsApplicationInstance();
    }

    /**
     * The double is converted exactly and then rounded HALF_UP, so round(12.3456, 2) gives 12.35.
     * A decimal that only looks halfway can still round down, because its binary value lies below
     * the half. Negative places throw.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static boolean isAutoCheckServiceActive(Context context){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches a running service by fully qualified class name.
        for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
            if(AutoCheckStepService.class.getName().equals(service.service.getClassName())){
                return true;
            }
        }
        return false;
    }

    private void showToastErrorTargetNotFound(String target) {
        // A null target gives the generic message; otherwise the message names the missing
        // variable.
        if(target == null)
            Toast.makeText(this, getString(R.string.there_is_no_target), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, getString(R.string.message_there_is_no_variable_with_location, target), Toast.LENGTH_SHORT).show();
    }
}

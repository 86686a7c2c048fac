/*
 * Base screen for steps that follow the device location. It registers a non-exported receiver for
 * processed-location messages and passes each ChangedLocation to the subclass, or finishes when
 * the message carries finishActivity. Updates come from AutoCheckStepService, which is started and
 * stopped through foreground-service action intents; leaving through the main menu or the back
 * route stops the service first. On every pause the receiver is unregistered and the screen
 * finishes.
 */
package com.alteren.osmobile.ui.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.steps.AutoCheckStep;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Limited to Android M (API 23) and later; subclasses supply onLocationChanged.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public abstract class BaseStepLocationActivity<T extends BasicStep> extends BaseStepActivity<T> {

    private LocationManager locationManager;
    private BroadcastReceiver locationBroadcastReceiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set here before isGPSEnable is called.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        setUpLocationBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        // The screen does not outlive a pause: after unregistering the receiver it finishes.
        super.onPause();
        if (locationBroadcastReceiver != null) {
            unregisterReceiver(locationBroadcastReceiver);
        }
        finish();
    }

    @Override
    protected void verifyPermissions() {
        // Location screens skip the base permission check.
    }

    /**
     * Registered with RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach it.
     */
    protected void setUpLocationBroadcastReceiver() {
        locationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A true finishActivity extra closes the screen; any other message is read as a
                // location update from the locationParam extra.
                if (intent.getBooleanExtra("finishActivity", false)) {
                    finish();
                } else {
                    AutoCheckStep.ChangedLocation changedLocation = intent.getParcelableExtra("locationParam");
                    onLocationChanged(changedLocation);
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.alteren.osmobile.intent.action.MESSAGE_PROCESSED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ContextCompat.registerReceiver(this, locationBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    protected abstract void onLocationChanged(AutoCheckStep.ChangedLocation changedLocation);

    @Override
    public void showMainMenu() {
        // Stops the service before leaving so updates do not continue without this screen.
        stopLocationUpdates();
        super.showMainMenu();
    }

    protected void startLocationUpdates() {
        Intent locationMonitorServiceIntent = new Intent(this, AutoCheckStepService.class);
        locationMonitorServiceIntent.setAction("com.alteren.osmobile.foregroundservice.action.startforeground");
        startService(locationMonitorServiceIntent);
    }

    protected void stopLocationUpdates() {
        // Sends the stop action only when the service reports itself active.
        if (AutoCheckStepService.isAutoCheckServiceActive(this)) {
            Intent locationMonitorServiceIntent = new Intent(this, AutoCheckStepService.class);
            locationMonitorServiceIntent.setAction("com.alteren.osmobile.foregroundservice.action.stopforeground");
            startService(locationMonitorServiceIntent);
        }
    }

    /**
     * Does nothing when the GPS provider is off; no prompt is shown here.
     */
    public void startCaptureLocationIfGpsEnable() {
        if (isGPSEnable()) {
            startLocationUpdates();
        }
    }

    /**
     * Negative places throw IllegalArgumentException. The BigDecimal holds the exact binary value
     * of the double, so round(1.25, 1) gives 1.3 because 1.25 is stored exactly.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public boolean isGPSEnable() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void executeBackTask() {
        // The location service is stopped before the step's back route runs.
        stopLocationUpdates();
        super.executeBackTask();
    }

    @Override
    protected void askToBackToMainMenu() {
        // Replaces the base confirmation dialog with the activity's own back-press handling.
        this.onBackPressed();
    }

}

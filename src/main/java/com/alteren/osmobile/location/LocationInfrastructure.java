/*
 * Asks the fused location provider for one high-accuracy fix as soon as an instance is built, and
 * hands the result to a ResultReceiver. The constructor starts the request, and its success
 * listener routes into onLocationChanged. onLocationChanged puts the Location in a Bundle under
 * LOCATION_KEY and sends it with LOCATION_RECEIVED_CODE. If the request cannot be started, the
 * exception goes to crash logging and is not thrown.
 */
package com.alteren.osmobile.location;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

public class LocationInfrastructure implements LocationListener {

    public static final String LOCATION_KEY = "locationKey";
    public static final int LOCATION_RECEIVED_CODE = 0;

    @NonNull
    private final ResultReceiver mResultReceiver;

    @SuppressLint("MissingPermission")
    private LocationInfrastructure(@NonNull LocationResultReceiver resultReceiver) {
        mResultReceiver = resultReceiver;

        try {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(ApplicationContext.getAppContext());
            // The delivered Location can be null when no fix is available; it is put into the
            // bundle as is.
            Task<Location> task = client.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null);
            task.addOnSuccessListener(LocationInfrastructure.this::onLocationChanged);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    /**
     * The request starts inside the constructor, so one call is enough to trigger a single
     * delivery to the receiver.
     */
    public static LocationInfrastructure createLocationInfrastructure(@NonNull LocationResultReceiver resultReceiver) {
        return new LocationInfrastructure(resultReceiver);
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable(LOCATION_KEY, location);
            // Receivers read the Location back with getParcelable(LOCATION_KEY).
            mResultReceiver.send(LOCATION_RECEIVED_CODE, bundle);
        } catch (Exception e) {
            // A failure while sending is only logged; it is not reported to crash logging.
            Log.i("TASK", "Location CAPTURED -> ex"
                    + e.getMessage());
        }
    }
}

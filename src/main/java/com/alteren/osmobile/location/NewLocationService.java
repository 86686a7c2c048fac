/*
 * Location job for Android O and later. It asks the fused location provider for the last known
 * location and, if there is one, passes it to BaseLocationService.processLocation. The service
 * serves as its own Executor for the success listener.
 */
package com.alteren.osmobile.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.Executor;

public class NewLocationService extends BaseLocationService implements Executor {

    private FusedLocationProviderClient fusedLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // A null location is ignored; the provider returns null when no last location is known.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, (Location location) -> {
            if (location != null) {
                super.processLocation(location);
            }
        });
    }

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NewLocationService.class, JOB_ID, work);
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }

}

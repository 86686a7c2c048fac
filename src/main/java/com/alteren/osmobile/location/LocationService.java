/*
 * Location job for versions below Android O. onHandleWork starts LocationInfrastructure on a new
 * thread, and the infrastructure reports back through LocationResultReceiver. The result arrives
 * in onReceiveResult, which forwards a received location to BaseLocationService.processLocation
 * and then stops the service.
 */
package com.alteren.osmobile.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

public class LocationService extends BaseLocationService implements LocationResultReceiver.Receiver {
    private LocationResultReceiver mResultReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate with a Handler bound to the service's main thread, so results are
        // delivered there. It must exist before onHandleWork passes it on.
        mResultReceiver = new LocationResultReceiver(new Handler());
        mResultReceiver.setReceiver(this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The infrastructure setup runs on its own thread, and this method returns without waiting
        // for a location.
        Thread asyncThread = new Thread(() -> LocationInfrastructure.createLocationInfrastructure(mResultReceiver));
        asyncThread.start();
    }

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LocationService.class, JOB_ID, work);
    }


    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Only LOCATION_RECEIVED_CODE is processed as a location; the service stops itself on
        // every result.
        if (resultCode == LocationInfrastructure.LOCATION_RECEIVED_CODE) {
            Location location = resultData.getParcelable(LocationInfrastructure.LOCATION_KEY);
            super.processLocation(location);
        }
        stopSelf();
    }
}

/*
 * On each broadcast, enqueues a location job: NewLocationService on Android O and above,
 * LocationService below that. The enqueue runs on a separate thread, and goAsync keeps the
 * broadcast pending until result.finish() is called.
 */
package com.alteren.osmobile.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final PendingResult result = goAsync();
        Thread asyncThread = new Thread(() -> {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                Intent serviceIntent = new Intent(context,  NewLocationService.class);
                NewLocationService.enqueueWork(context, serviceIntent);
            }
            else {
                Intent serviceIntent = new Intent(context,  LocationService.class);
                LocationService.enqueueWork(context, serviceIntent);
            }
            // Releases the pending broadcast once the work has been enqueued.
            result.finish();
        });
        asyncThread.start();
    }
}

/*
 * Stand-in for the fused location provider's LocationCallback (play-services-location needs Google
 * Play services; see the README).
 */
package com.google.android.gms.location;

/**
 * Lacks the real onLocationAvailability callback.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}

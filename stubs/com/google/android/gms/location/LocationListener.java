/*
 * Stand-in for the fused location provider's LocationListener (play-services-location needs Google
 * Play services; see the README).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

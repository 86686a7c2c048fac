/*
 * Stand-in for the fused location provider's LocationResult (play-services-location needs Google
 * Play services; see the README).
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * Lacks the real class's getLocations and its Intent helpers.
 */
public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    /** The newest location, or null when there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}

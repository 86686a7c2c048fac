/*
 * Stand-in for Google Maps' Polygon (play-services-maps needs Google Play services; see the README).
 */
package com.google.android.gms.maps.model;

public final class Polygon {

    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public PolygonOptions getOptions() {
        return options;
    }
}

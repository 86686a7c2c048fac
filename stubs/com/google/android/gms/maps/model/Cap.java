/*
 * Stand-in for Google Maps' Cap, the shape of a polyline's end (play-services-maps needs Google Play
 * services; see the README). The plain map view draws every cap square.
 */
package com.google.android.gms.maps.model;

public class Cap {
}

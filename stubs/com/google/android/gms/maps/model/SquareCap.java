/*
 * Stand-in for Google Maps' SquareCap (play-services-maps needs Google Play services; see the README).
 */
package com.google.android.gms.maps.model;

public final class SquareCap extends Cap {
}

/*
 * Contract for a component that supplies a location for an offline instance and is told when one
 * is created.
 */
package com.alteren.osmobile;

import com.google.android.gms.maps.model.LatLng;

public interface OfflineInstanceDataProvider
{
    public static final String LOCATION_PREFIX = "lat/long";
    public static final String LOCATION_SEPARATOR = "/";
    public LatLng getLocationOfInstance();
    public void onOffLineInstanceCreatedSucessfully(long local);
}

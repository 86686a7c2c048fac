/*
 * Every geocoder's listener lookup answers with the shared address, set to the queried latitude
 * and longitude, or with an empty list while that address is null.
 */
package com.alteren.osmobile.maps

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric's geocoder answers only on the instance a test holds, while the app's address worker
 * makes its own: this test shadow gives every geocoder's reverse lookup [address], as the phone's
 * geocoding service would for the place looked up.
 */
@Implements(Geocoder::class)
class PlaceGeocoder {
    companion object {
        /**
         * This is one object for all lookups and is changed in place, so each answer overwrites
         * the coordinates an earlier answer carried.
         */
        var address: Address? = null
    }

    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(listOfNotNull(address?.apply { setLatitude(latitude); setLongitude(longitude) }).toMutableList())
}

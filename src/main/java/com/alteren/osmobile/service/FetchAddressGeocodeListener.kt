/*
 * Turns the callback-based Geocoder lookup on Android 13+ into a coroutine result: the first
 * address, or an exception, completes the supplied CompletableDeferred.
 */
package com.alteren.osmobile.service

import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.annotation.RequiresApi
import kotlinx.coroutines.CompletableDeferred

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
internal class FetchAddressGeocodeListener(
    private val deferred: CompletableDeferred<Address?>
) : Geocoder.GeocodeListener {

    override fun onGeocode(addresses: MutableList<Address>) {
        // An empty result list completes with null instead of failing.
        val address = if (addresses.isNotEmpty()) addresses[0] else null
        deferred.complete(address)
    }

    override fun onError(errorMessage: String?) {
        deferred.completeExceptionally(Exception(errorMessage))
    }
}

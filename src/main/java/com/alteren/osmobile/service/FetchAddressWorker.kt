/*
 * Looks up an address for a latitude/longitude pair in a WorkManager job and reports the outcome
 * through a ResultReceiver kept under the job's id. doWork reads the coordinates, getAddress
 * chooses the Geocoder path by SDK level, and isAddressEmpty decides whether the result counts as
 * found. A found address is sent as a parcelable. If no address is found, or any exception is
 * thrown, a failure string is sent instead. The receiver entry is removed when doWork ends.
 */
package com.alteren.osmobile.service

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import androidx.annotation.RequiresApi
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.alteren.osmobile.R
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAddressWorker(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    companion object {
        const val LATITUDE = "LATITUDE"
        const val LONGITUDE = "LONGITUDE"
        const val SUCCESS_RESULT = 0
        const val FAILURE_RESULT = 1
        const val RESULT_ADDRESS_KEY = "RESULT_ADDRESS_KEY"
    }

    override suspend fun doWork(): Result {
        val requestId = id.toString()
        // This worker's id equals the request id that FetchAddressWorkerHelper stored the receiver
        // under. The lookup may return null, so each delivery uses a safe call.
        val resultReceiver = ResultReceiverStore.getResultReceiver(requestId)

        try {
            // Missing input keys default to 0.0, so absent coordinates are looked up as 0,0 rather
            // than rejected.
            val latitude = inputData.getDouble(LATITUDE, 0.0)
            val longitude = inputData.getDouble(LONGITUDE, 0.0)
            val geocoder = Geocoder(applicationContext, Locale.getDefault())

            val address = getAddress(geocoder, latitude, longitude)

            return if (address != null && !isAddressEmpty(address)) {
                deliverResultToReceiver(resultReceiver, address)
                Result.success()
            } else {
                deliverFailureResultToReceiver(
                    resultReceiver,
                    context.getString(R.string.no_address_found)
                )
                Result.failure()
            }
        } catch (e: Exception) {
            FirebaseCrashlyticsUtils.saveException(e)
            deliverFailureResultToReceiver(
                resultReceiver,
                context.getString(R.string.no_address_found)
            )
            return Result.failure()
        } finally {
            // Runs after success, failure and exception alike, so the stored receiver for this id
            // is dropped whenever doWork ends.
            ResultReceiverStore.removeResultReceiver(requestId)
        }
    }

    // Android 13+ uses the asynchronous Geocoder API, older versions the blocking one on the IO dispatcher.
    private suspend fun getAddress(geocoder: Geocoder, latitude: Double, longitude: Double): Address? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getFromLocationAsync(geocoder, latitude, longitude)
        } else {
            val addresses = withContext(Dispatchers.IO) {
                geocoder.getFromLocation(latitude, longitude, 1)
            }
            if (addresses.isNullOrEmpty()) null else addresses[0]
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private suspend fun getFromLocationAsync(
        geocoder: Geocoder,
        latitude: Double,
        longitude: Double
    ): Address? {
        val deferredAddress = CompletableDeferred<Address?>()

        geocoder.getFromLocation(
            latitude,
            longitude,
            1,
            FetchAddressGeocodeListener(deferredAddress)
        )

        // Suspends until FetchAddressGeocodeListener completes the deferred.
        val address = deferredAddress.await()
        return address
    }

    private fun deliverResultToReceiver(resultReceiver: ResultReceiver?, address: Address) {
        val bundle = Bundle().apply { putParcelable(RESULT_ADDRESS_KEY, address) }
        resultReceiver?.send(SUCCESS_RESULT, bundle)
    }

    private fun deliverFailureResultToReceiver(
        resultReceiver: ResultReceiver?,
        errorMessage: String
    ) {
        // A failure stores a String under the same RESULT_ADDRESS_KEY that a success uses for an
        // Address, so a receiver must check the result code before reading the bundle.
        val bundle = Bundle().apply { putString(RESULT_ADDRESS_KEY, errorMessage) }
        resultReceiver?.send(FAILURE_RESULT, bundle)
    }

    /**
     * The address counts as empty only when all five fields are null or empty. For example, an
     * Address with only countryName and locality set is reported as no address found.
     */
    private fun isAddressEmpty(address: Address?): Boolean {
        return address == null
                || (address.subAdminArea.isNullOrEmpty()
                && address.thoroughfare.isNullOrEmpty()
                && address.subLocality.isNullOrEmpty()
                && address.postalCode.isNullOrEmpty()
                && address.subThoroughfare.isNullOrEmpty())
    }
}

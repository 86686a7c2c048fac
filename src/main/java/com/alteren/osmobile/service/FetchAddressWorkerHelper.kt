/*
 * Starts one background address lookup for a coordinate pair. It packs the latitude and longitude
 * into WorkManager input data, builds a one-time FetchAddressWorker request, stores the caller's
 * ResultReceiver under that request's id, and then enqueues the request.
 */
package com.alteren.osmobile.service

import android.content.Context
import android.os.ResultReceiver
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

object FetchAddressWorkerHelper {
    @JvmStatic
    fun enqueueFetchAddressWork(
        context: Context, latitude: Double, longitude: Double,
        resultReceiver: ResultReceiver
    ) {
        val inputData = Data.Builder()
            .putDouble(FetchAddressWorker.LATITUDE, latitude)
            .putDouble(FetchAddressWorker.LONGITUDE, longitude)
            .build()

        val fetchAddressRequest = OneTimeWorkRequestBuilder<FetchAddressWorker>()
            .setInputData(inputData)
            .build()

        // The receiver is stored before enqueueing. The worker looks it up by its own id, which
        // equals this request id, at the start of doWork.
        ResultReceiverStore.putResultReceiver(fetchAddressRequest.id.toString(), resultReceiver)
        WorkManager.getInstance(context).enqueue(fetchAddressRequest)
    }
}

package com.alteren.osmobile.service

import android.content.Context

/**
 * Snapshot of the phone's battery, GPS and network status.
 * Values that cannot be read fall back to defaults (e.g. "Offline", 0).
 */
data class PhoneStatus(
    val batteryPercent: Short, //Short =  0..100    0 on failures
    val gpsEnabled: Boolean,
    val mobileDataActive: Boolean,
    val networkType: String //"Offline", "WiFi" or "MobileData"
) {

    /**
     * Values come from the application context, so a short-lived caller context is not retained.
     */
    companion object {

        //Captures the current device status.
        fun create(context: Context): PhoneStatus {
            // Each reading is taken separately, so the fields can disagree if the state changes
            // while they are read.
            val appContext = context.applicationContext
            return PhoneStatus(
                batteryPercent = readBatteryPercent(appContext),
                gpsEnabled = isGpsEnabled(appContext),
                mobileDataActive = isCellularActive(appContext),
                networkType = determineNetworkType(appContext)
            )
        }
    }
}

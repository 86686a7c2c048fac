@file:JvmName("PhoneStatusKt")

package com.alteren.osmobile.service

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.BatteryManager
import kotlin.math.roundToInt

//Battery level in percent (0..100). Returns 0 when the level cannot be read.
internal fun readBatteryPercent(context: Context): Short {
    // Preferred path: the BatteryManager capacity property, in percent.
    val batteryManager =
        context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
    // A missing manager or a failed read maps to -1, which the range check rejects and sends to
    // the fallback.
    val percentFromManager: Short = batteryManager
        ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        ?.takeIf { it in 0..100 }
        ?.toShort()
        ?: -1

    if (percentFromManager in 0..100) {
        return percentFromManager
    }

    // Fallback: read level/scale from the sticky BATTERY_CHANGED broadcast.
    val batteryIntent = context.registerReceiver(
        null,
        IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    )
    val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
    val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

    // A non-positive scale would divide by zero, so it takes the 0 default. Example: level 45,
    // scale 50 gives 90.
    return if (level >= 0 && scale > 0) {
        (level.toFloat() / scale.toFloat() * 100f).roundToInt().coerceIn(0, 100).toShort()
    } else {
        0
    }
}

//True when the GPS provider is enabled.
internal fun isGpsEnabled(context: Context): Boolean {
    val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    // A missing LocationManager is reported as disabled.
    return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
}

//True if the active network uses cellular transport and has internet capability.
internal fun isCellularActive(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    // No active network or capabilities means not cellular.
    val activeNetwork: Network = manager.activeNetwork ?: return false
    val capabilities = manager.getNetworkCapabilities(activeNetwork) ?: return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

//Returns "WiFi" when Wi-Fi is the active transport, "MobileData" when cellular,
// otherwise "Offline".
internal fun determineNetworkType(context: Context): String {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return NET_NONE
    val activeNetwork = manager.activeNetwork ?: return NET_NONE
    val capabilities = manager.getNetworkCapabilities(activeNetwork) ?: return NET_NONE
    // Wi-Fi is checked first, so a network reporting both transports is labelled "WiFi". Other
    // transports, such as Ethernet, report "Offline".
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NET_WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NET_CELLULAR
        else -> NET_NONE
    }
}

private const val NET_WIFI = "WiFi"
private const val NET_CELLULAR = "MobileData"
private const val NET_NONE = "Offline"

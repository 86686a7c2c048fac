/*
 * Hands Robolectric's shadow LocationManager a fix that appears to come from the GPS provider, so
 * location code under test receives it like a real reading.
 */
package com.alteren.osmobile

import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone's GPS receiver, as the tests drive it through Robolectric's location manager. */
object Gps {

    /** A fresh fix at the point, 5 m accurate unless told. */
    fun fix(latitude: Double, longitude: Double, accuracy: Float = 5f) =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                this.longitude = longitude
                this.accuracy = accuracy
                // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the
                // fix reads as current by either clock.
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
}

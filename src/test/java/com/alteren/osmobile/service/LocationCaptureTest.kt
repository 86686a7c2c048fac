package com.alteren.osmobile.service

import android.app.NotificationManager
import android.location.LocationManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.alteren.osmobile.ChooseTaskActivity
import com.alteren.osmobile.Gps
import com.alteren.osmobile.R
import com.alteren.osmobile.StandInServer
import com.alteren.osmobile.persistence.RepositoryFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The location capture that a company using GPS runs in the background. */
@RunWith(RobolectricTestRunner::class)
class LocationCaptureTest {

    /**
     * Wraps each test as a JUnit rule; its server state is read through standIn.server.
     */
    @get:Rule
    val standIn = StandInServer()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theCaptureStoresFixesThatTheSyncSendsAndOffersTheTasksNearTheBackgroundApp() {
        standIn.grantPermissions()
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        standIn.signIn()
        standIn.syncInBackground()

        // as after a login, with the company's parameter asking for GPS
        ServiceHelper.restartServices()
        // Taking the recorded intent removes it from the shadow's queue, and the same intent is
        // passed to buildService so the service receives its extras.
        val start = shadowOf(app).nextStartedService
        assertEquals(LocationForegroundService::class.java.name, start.component!!.className)
        // Start id 1 here; the later startCommand with id 2 acts as the new start.
        val service = Robolectric.buildService(LocationForegroundService::class.java, start).create().startCommand(0, 1)
        fix(-23.5510, -46.6338)

        assertEquals(1, RepositoryFactory.getInstance().createCoordinateRepository().retrieveAll().size)
        val offer = shadowOf(app).nextStartedActivity
        assertEquals(ChooseTaskActivity::class.java.name, offer.component!!.className)
        assertEquals(arrayListOf(11), offer.getSerializableExtra(ChooseTaskActivity.TASKS_IDS))
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .any { it.extras.getString("android.text") == app.getString(R.string.there_is_tasks_near_you) })

        // the offered task is listed, and not offered again at the next capture (a new start captures at once)
        val choose = Robolectric.buildActivity(ChooseTaskActivity::class.java, offer).setup()
        assertEquals(1, choose.get().findViewById<RecyclerView>(R.id.my_recycler_view).adapter!!.itemCount)
        choose.pause().stop()
        // Lies about 0.0002 degrees from the first fix.
        fix(-23.5512, -46.6339)
        service.startCommand(0, 2)
        // Runs work posted on the main looper first; nextStartedActivity returns null only if
        // nothing new was queued.
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
        // a fix within 50 s of the stored one adds no row
        assertEquals(1, RepositoryFactory.getInstance().createCoordinateRepository().retrieveAll().size)

        standIn.syncInBackground()
        // Latitude is matched as a string prefix, so either fix (-23.5510 or -23.5512) passes.
        assertTrue(standIn.server.state().coordinates().any { it.user() == "ana" && it.latitude().startsWith("-23.551") })

        // the company turns the automatic sync on, then it and the capture off: the next restart stops both
        val parameters = RepositoryFactory.getInstance().createParameterRepository()
        parameters.save(parameters.retrieveParameter().apply { isAutomaticSync = true })
        // Enqueues the unique sync work, so the cancel below has exactly one work info for
        // single() to read.
        ServiceHelper.restartServices()
        parameters.save(parameters.retrieveParameter().apply { isAutomaticSync = false; isUseGPS = false })
        ServiceHelper.restartServices()
        assertEquals(LocationForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfosForUniqueWork(SyncWorker.WORK_NAME).get().single().state)
    }

    /**
     * Idling the main looper makes callbacks posted by the fix run before the caller's assertions.
     */
    private fun fix(latitude: Double, longitude: Double) {
        Gps.fix(latitude, longitude)
        ShadowLooper.idleMainLooper()
    }
}

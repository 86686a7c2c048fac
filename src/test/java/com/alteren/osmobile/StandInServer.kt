/*
 * A JUnit rule shared by the app's Robolectric tests. Before each test it clears the app's tables,
 * restarts the UI dispatcher and resets FileProvider's cache, then starts a CompanyServer on a
 * plain and a TLS port and marks the device online; after the test it stops the server. Its
 * helpers build on one another: syncedMenu grants permissions, signs in and syncs before it shows
 * the menu. Background sync goes through WorkManager's test support instead of the sync screen.
 */
package com.alteren.osmobile

import android.widget.TextView
import android.view.View
import android.app.Activity
import com.alteren.osmobile.kernel.boundRows
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.alteren.osmobile.communication.sync.SyncActivity
import com.alteren.osmobile.flow.main_menu.MainMenuActivity
import com.alteren.osmobile.model.Authentication
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.service.ServiceHelper
import com.alteren.osmobile.service.SyncWorker
import com.alteren.osmobile.ui.screens.MainMenuBottomNavigation
import com.alteren.osmobile.util.PersistenceUtil
import androidx.fragment.app.FragmentActivity
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.CompanyServer

/**
 * Starts the company server's stand-in on the port the app's default URLs name (8080), and on 443
 * for the fixed https hosts that the tests' hosts file points at this machine, gives the
 * device a network with internet, as the app checks before it calls the server, and empties the
 * app's tables and caches, which the app's singletons and libraries keep from one test to the next.
 */
class StandInServer : ExternalResource() {

    /**
     * Set in before and read by tests through state(), so it is only usable while a test runs.
     */
    lateinit var server: CompanyServer

    override fun before() {
        // Rows left by earlier tests are removed here, so they never reach the next sync.
        PersistenceUtil.clearTables()
        ComposeTree.restartUiDispatcher()
        // FileProvider keeps the roots it resolved in the JVM's first test that used it, while
        // Robolectric gives each test new data directories
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server = CompanyServer.start(8080)
        // The TLS listener is given the file named by the JVM's javax.net.ssl.trustStore property.
        server.serveTls(443, java.nio.file.Path.of(System.getProperty("javax.net.ssl.trustStore")))
        online()
    }

    /**
     * Stopping here frees ports 8080 and 443 for the next test's rule.
     */
    override fun after() = server.stop()

    /** Stores the user as the login screen does after signing in to the stand-in. */
    fun signIn(user: String = "ana", password: String = "ana123") {
        // The user is written directly into the authentication repository, without any request to
        // the server.
        RepositoryFactory.getInstance().createAuthenticationRepository().save(
            Authentication(user, password, 31, 0, "http://127.0.0.1:8080/", "m", "4.8.6", 0, -1))
    }

    /** Grants the manifest's permissions as the app's gate would, signs in, syncs and shows the main menu. */
    fun syncedMenu(): Activity {
        grantPermissions()
        signIn()
        sync()
        val menu = ComposeTree.show(MainMenuActivity::class.java)
        // Drains every intent the menu started while being created, so a test's next
        // nextStartedActivity is the one its own tap caused.
        while (shadowOf(menu).nextStartedActivity != null) Unit
        return menu
    }

    /** Grants the permissions that the manifest asks for, as the app's permission gate would have. */
    fun grantPermissions() {
        val app = RuntimeEnvironment.getApplication()
        // requestedPermissions is read with GET_PERMISSIONS, and the !! fails the test if the
        // package info lists none.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    }

    /** Signs in, syncs and shows the older main menu (MainMenuBottomNavigation). */
    fun syncedOldMenu(user: String = "ana", password: String = "ana123"): FragmentActivity {
        signIn(user, password)
        sync()
        val menu = ComposeTree.show(MainMenuBottomNavigation::class.java)
        // Drains this menu's start-up intents in the same way as syncedMenu.
        while (shadowOf(menu).nextStartedActivity != null) Unit
        return menu
    }

    /** Runs the visible sync screen until it closes. */
    fun sync() {
        val sync = ComposeTree.show(SyncActivity::class.java)
        // The sync screen finishing marks the end of the sync, and waitUntil is given 60 instead
        // of its default.
        ComposeTree.waitUntil(60) { sync.isFinishing }
    }

    /**
     * Runs the app's background sync (the SyncWorker it schedules) on WorkManager's test support,
     * with its network constraint met, and returns the work's final state.
     */
    fun syncInBackground(): WorkInfo.State {
        val context = RuntimeEnvironment.getApplication()
        // The test WorkManager is set up before the app schedules its work, so the work runs on
        // the synchronous executor.
        initializeWorkManager()
        ServiceHelper.runAutomaticSynchronizationService()
        val work = WorkManager.getInstance(context)
        // The work is found by the tag that is SyncWorker's class name. single fails if the app
        // scheduled no such work or more than one.
        val id = work.getWorkInfosByTag(SyncWorker::class.java.name).get().single().id
        // The work's constraints count as met only when the test driver says so; until then the
        // work stays enqueued.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(id)
        // isFinished is true for succeeded, failed and cancelled work alike, so callers check the
        // returned state.
        ComposeTree.waitUntil(60) { work.getWorkInfoById(id).get()!!.state.isFinished }
        return work.getWorkInfoById(id).get()!!.state
    }

    /** WorkManager as the app's startup provider sets it up on a device, on WorkManager's test support. */
    fun initializeWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
        Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    /**
     * Helpers that need no rule instance, so both tests and before can call them.
     */
    companion object {
        /** Taps the item of the main menu's menu tab whose text starts with the given one. */
        fun tapMenuItem(menu: Activity, text: String) {
            // Opens the menu tab through the node described by the menu string, then waits until
            // its list exists before reading any rows.
            ComposeTree.clickDescribed(menu, menu.getString(R.string.menu))
            ComposeTree.waitUntil { menu.findViewById<View>(R.id.menu_list) != null }
            // Matching on the start of the text also accepts items that carry extra text after
            // their label. first fails when no item matches.
            boundRows(menu, R.id.menu_list)
                .first { it.findViewById<TextView>(R.id.text_view_item_drawer).text.startsWith(text) }.performClick()
        }

        fun online() {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            // Robolectric's shadow builds the capabilities with NET_CAPABILITY_INTERNET and
            // attaches them to the active network.
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        }
    }
}

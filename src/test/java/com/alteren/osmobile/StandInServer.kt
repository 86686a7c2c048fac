package com.alteren.osmobile

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.alteren.osmobile.util.PersistenceUtil
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.CompanyServer

/**
 * Starts the company server's stand-in on the port the app's default URLs name (8080), gives the
 * device a network with internet, as the app checks before it calls the server, and empties the
 * app's tables, which the app's singletons keep open from one test to the next.
 */
class StandInServer : ExternalResource() {

    lateinit var server: CompanyServer

    override fun before() {
        PersistenceUtil.clearTables()
        ComposeTree.restartUiDispatcher()
        server = CompanyServer.start(8080)
        online()
    }

    override fun after() = server.stop()

    companion object {
        fun online() {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        }
    }
}

/*
 * Tests the map tab of the synced main menu and the per-task MapActivity, with StandInServer
 * supplying the synced data and the server answers. Markers are found as visible views whose
 * content description is their title, GPS positions come in through Gps.fix, and the screens a map
 * action starts are read from the menu's shadow. moveTo idles the main looper with the
 * choreographer paused, so location updates take effect before the checks that follow. The tests
 * rely on the synced data: task 11 "Replace the pump seal", its "Service report" workflow, and the
 * customers and team member near it.
 */
package com.alteren.osmobile.maps

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.CustomerEntry
import com.alteren.osmobile.Gps
import com.alteren.osmobile.MapHelper
import com.alteren.osmobile.OfflineModelEntry
import com.alteren.osmobile.OfflineModelList
import com.alteren.osmobile.R
import com.alteren.osmobile.StandInServer
import com.alteren.osmobile.persistence.AddressRequestResultCache
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.ui.screens.BaseStepActivity
import com.alteren.osmobile.ui.screens.StepDetailActivity
import com.alteren.osmobile.ui.screens.TextBoxActivity
import com.alteren.osmobile.util.TaskExecuteUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The maps against the stand-in: the main menu's map tab (its markers, the countdown to a near
 * task, the address search, marked places, help) and the map of the task being run.
 */
@RunWith(RobolectricTestRunner::class)
class MapTest {

    /**
     * Kotlin puts the property's backing field out of JUnit's reach, so the annotation goes on the
     * getter, which JUnit accepts as a rule.
     */
    @get:Rule
    val standIn = StandInServer()
    /**
     * Used for system services and for the address cache.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun mapShowsTheTasksTheTeamAndNearCustomersAndCountsDownToTheTaskInRange() {
        val (menu, map) = mapTab()
        assertNotNull(marker(map, "Replace the pump seal"))
        assertNotNull(marker(map, "Yearly inspection"))

        // about 80 m from task 11; the company's range for opening a task is 300 m
        moveTo(-23.5510, -46.6338)
        // The team member and the nearby customer are only marked once a position is known.
        ComposeTree.waitUntil { marker(map, "Bruno Lima") != null && marker(map, "Padaria Central") != null }
        // The phone's own position is marked with the "you" string as title.
        assertNotNull(marker(map, menu.getString(R.string.you)))
        // customers farther than 3 km are left out
        assertNull(marker(map, "Hotel Atlantico"))

        val countdown = map.requireView().findViewById<View>(R.id.chronometer_layout)
        assertEquals(View.VISIBLE, countdown.visibility)
        val task = RepositoryFactory.getInstance().createTaskRepository().findTaskByTaskNumber(11)
        // The label names the task by its toString().
        assertEquals(menu.getString(R.string.begin_in_ten_seconds, task.toString()),
            map.requireView().findViewById<TextView>(R.id.text_view_chronometer_label).text.toString())
        // Robolectric's Chronometer does not post its ticks, so the test dates its start back and ticks it
        val chronometer = map.requireView().findViewById<Chronometer>(R.id.chronometer)
        // A base 9 000 ms in the past makes 9 s elapsed, short of ten, so the countdown stays on
        // screen.
        chronometer.base = SystemClock.elapsedRealtime() - 9_000
        chronometer.onChronometerTickListener.onChronometerTick(chronometer)
        assertEquals(View.VISIBLE, countdown.visibility)
        // At 10 000 ms the ten seconds are reached: the task opens in StepDetailActivity and the
        // countdown is hidden.
        chronometer.base = SystemClock.elapsedRealtime() - 10_000
        chronometer.onChronometerTickListener.onChronometerTick(chronometer)
        assertEquals(StepDetailActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, countdown.visibility)

        // an ignored countdown does not come back for the same task
        moveTo(-23.5500, -46.6330)
        // A new fix gives the map a chance to start a countdown again; it stays hidden.
        assertEquals(View.GONE, countdown.visibility)
    }

    @Test
    fun tappingATaskMarkerOffersItsWorkflowAndRunsIt() {
        val (menu, map) = mapTab()
        // Clicking the marker view selects it and fills the toolbar with that task's workflow.
        marker(map, "Replace the pump seal")!!.performClick()

        assertEquals("Service report", map.requireView().findViewById<TextView>(R.id.title_toolbar).text.toString())
        // performIdentifierAction runs the toolbar item as if it were tapped.
        map.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_execute_os, 0)
        assertEquals(StepDetailActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
    }

    @Test
    fun addressSearchGeocodesOnTheServerOnceAndMarksThePlace() {
        val (menu, map) = mapTab()
        search(map, "Rua Inexistente")
        // A query the server cannot geocode ends in a toast and an emptied search field.
        ComposeTree.waitUntil { ShadowToast.getTextOfLatestToast() == menu.getString(R.string.no_results_are_found) }
        assertEquals("", map.requireView().findViewById<EditText>(R.id.edit_text_search).text.toString())

        search(map, "Rua das Flores 120")
        ComposeTree.waitUntil { markers(map, menu.getString(R.string.address)).isNotEmpty() }
        // The cache is keyed by the exact query text.
        assertNotNull(AddressRequestResultCache.getInstance(app).getAddressByCache("Rua das Flores 120"))

        // the second search is answered from the cache, with the server gone
        standIn.server.stop()
        search(map, "Rua das Flores 120")
        // Two markers show that the cached search still marked the place and added a second marker
        // rather than replacing the first.
        assertEquals(2, markers(map, menu.getString(R.string.address)).size)
    }

    @Test
    fun aLongPressMarksAPlaceToRouteToOrToStartATaskOrACustomerAtAndHelpExplainsIt() {
        val (menu, map) = mapTab()
        // a tapped marker is brought to the middle, where the press lands
        marker(map, "Replace the pump seal")!!.performClick()
        // The long press marks a place at the centre, which is the task's position after the click
        // above.
        surface(map).performLongClick()
        val place = marker(map, menu.getString(R.string.address))!!
        place.performClick()
        val toolbar = map.requireView().findViewById<Toolbar>(R.id.toolbar)

        toolbar.menu.performIdentifierAction(R.id.action_route, 0)
        val route = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, route.action)
        // The route's destination equals the task's coordinates, which shows the marked place sits
        // there; the URI is the assertion message, so a failure shows it.
        assertTrue(route.dataString!!, route.dataString!!.contains("destination=-23.5505,-46.6333"))

        place.performClick()
        toolbar.menu.performIdentifierAction(R.id.action_create_os, 0)
        val newTask = shadowOf(menu).nextStartedActivity
        assertEquals(OfflineModelList::class.java.name, newTask.component!!.className)
        // The place reaches the task list as a Location extra under the key "Location"; the delta
        // 1e-9 allows only rounding.
        assertEquals(-23.5505, (newTask.extras!!.getParcelable<Location>("Location"))!!.latitude, 1e-9)

        place.performClick()
        toolbar.menu.performIdentifierAction(R.id.action_entry_client, 0)
        assertEquals(CustomerEntry::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)

        map.requireView().findViewById<View>(R.id.view_action_help).performClick()
        // The help screen is shown from the intent the help view started, and four clicks of
        // action_next must finish it.
        val help = ComposeTree.show(MapHelper::class.java, shadowOf(menu).nextStartedActivity)
        repeat(4) { shadowOf(help).clickMenuItem(R.id.action_next) }
        assertTrue(help.isFinishing)
    }

    @Test
    @Config(shadows = [PlaceGeocoder::class])
    fun aMarkedPlaceGivesItsAddressToANewTaskAndToANewCustomerWhoIsMarkedThen() {
        // PlaceGeocoder is installed as a shadow for this test and given the address the marked
        // place should resolve to.
        PlaceGeocoder.address = Address(Locale("pt", "BR")).apply {
            thoroughfare = "Rua Augusta"; subThoroughfare = "1500"; subLocality = "Consolacao"; subAdminArea = "Sao Paulo"
            adminArea = "Sao Paulo"; postalCode = "01304-001"; countryCode = "BR"
        }
        val (menu, map) = mapTab()
        // Set up before the customer form saves, since the server's customer list is checked
        // afterwards.
        standIn.initializeWorkManager()
        surface(map).performLongClick()
        val toolbar = map.requireView().findViewById<Toolbar>(R.id.toolbar)

        // a task at the place: the entry shows the place's address, which cannot be typed over
        marker(map, menu.getString(R.string.address))!!.performClick()
        toolbar.menu.performIdentifierAction(R.id.action_create_os, 0)
        val models = ComposeTree.show(OfflineModelList::class.java, shadowOf(menu).nextStartedActivity)
        val list = models.findViewById<ListView>(android.R.id.list)
        ComposeTree.waitUntil { list.adapter != null && list.adapter.count > 0 }
        // The first model in the list opens the task entry.
        list.performItemClick(null, 0, 0)
        val entry = ComposeTree.show(OfflineModelEntry::class.java, shadowOf(models).nextStartedActivity)
        val address = entry.findViewById<EditText>(R.id.edit_text_address)
        ComposeTree.waitUntil { address.text.contains("Rua Augusta") }
        assertFalse(address.isEnabled)

        // a customer at the place: the form starts from its address; saved, the customer is marked
        marker(map, menu.getString(R.string.address))!!.performClick()
        toolbar.menu.performIdentifierAction(R.id.action_entry_client, 0)
        // The intent is kept so that the customer screen's result can go back to the menu.
        val asked = shadowOf(menu).nextStartedActivity
        val customer = ComposeTree.show(CustomerEntry::class.java, asked)
        ComposeTree.waitUntil { customer.findViewById<EditText>(R.id.edit_text_streeet).text.toString() == "Rua Augusta" }
        for ((field, value) in listOf(R.id.edit_text_name to "Livraria Augusta", R.id.edit_text_email to "livros@augusta.example",
                R.id.edit_text_phone to "+55 11 3000-1500", R.id.edit_text_contact_name to "Davi")) {
            customer.findViewById<EditText>(field).setText(value)
        }
        customer.findViewById<View>(R.id.fab_bottom_add_or_update).performClick()
        ComposeTree.waitUntil { customer.isFinishing }
        // The saved customer must carry the postal code from the geocoded address, so the address
        // travelled from the marked place to the server.
        assertTrue(standIn.server.state().customers().single { "Livraria Augusta" in it }.contains("01304-001"))
        // Handing the result to the menu is what puts the new customer's marker on the map.
        shadowOf(menu).receiveResult(asked, shadowOf(customer).resultCode, shadowOf(customer).resultIntent)
        assertNotNull(marker(map, "Livraria Augusta"))
    }

    @Test
    fun theStepToolbarMapShowsTheTaskAndThePhone() {
        // Without an enabled GPS provider, no position reaches the map.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val menu = standIn.syncedMenu()
        val task = RepositoryFactory.getInstance().createTaskRepository().findTaskByTaskNumber(11)
        TaskExecuteUtil.execOs(menu, task, false)
        val step = ComposeTree.show(TextBoxActivity::class.java, shadowOf(menu).nextStartedActivity)
        step.onOptionsItemSelected(RoboMenuItem(BaseStepActivity.MAPS_ACTION))
        val intent = shadowOf(step).nextStartedActivity
        // Default -1 makes a missing extra fail the comparison.
        assertEquals(task.id, intent.getLongExtra(MapActivity.INSTANCE_ID, -1))

        val screen = ComposeTree.show(MapActivity::class.java, intent) as FragmentActivity
        // The screen holds exactly one fragment, the task's map.
        val map = screen.supportFragmentManager.fragments.single() as MapActivity.TaskMapFragment
        ComposeTree.waitUntil { marker(map, "Replace the pump seal") != null }
        // A fix away from the task adds the phone's own marker to the task map.
        moveTo(-23.5600, -46.6400)
        ComposeTree.waitUntil { marker(map, screen.getString(R.string.you)) != null }
    }

    /** The synced main menu on its map tab, once the map is ready and the tasks are on it. */
    private fun mapTab(): Pair<Activity, MapFragment> {
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val menu = standIn.syncedMenu()
        // Opens the map tab through the element described by the "map" string.
        ComposeTree.clickDescribed(menu, menu.getString(R.string.map))
        // Assigned inside the wait condition: run only executes once the map and the task marker
        // are present, because && stops at the first false check.
        lateinit var map: MapFragment
        ComposeTree.waitUntil {
            val shown = (menu as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MapFragment>().firstOrNull()
            shown?.map != null && marker(shown, "Replace the pump seal") != null && run { map = shown; true }
        }
        return menu to map
    }

    private fun moveTo(latitude: Double, longitude: Double) {
        Gps.fix(latitude, longitude)
        // a few frames' time, with the choreographer paused as ComposeTree does
        ShadowChoreographer.setPaused(true)
        try {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        } finally {
            // finally unpauses even when idling throws, so later tests start with a running
            // choreographer.
            ShadowChoreographer.setPaused(false)
        }
    }

    private fun search(map: MapFragment, address: String) {
        map.requireView().findViewById<EditText>(R.id.edit_text_search).setText(address)
        map.requireView().findViewById<View>(R.id.view_action_search).performClick()
    }

    /**
     * The child fragment with id R.id.map gives the view that long presses and marker searches
     * use.
     */
    private fun surface(map: Fragment): View = map.childFragmentManager.findFragmentById(R.id.map)!!.requireView()

    /** The map's visible marker views with a title. */
    private fun markers(map: Fragment, title: String): List<View> = ComposeTree.views(surface(map)).filter { it.contentDescription == title && it.isShown }

    /**
     * The first visible marker with that title, or null when none is shown.
     */
    private fun marker(map: Fragment, title: String): View? = markers(map, title).firstOrNull()

}

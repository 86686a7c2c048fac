/*
 * Robolectric tests that sign in through the StandInServer rule, fill the local repositories
 * either by a real sync or by saving workflows, tasks, transitions and coordinates directly, and
 * then open MainMenuActivity. They drive the Compose screen through ComposeTree: clicking by
 * content description, typing, reading all visible texts and waiting on a condition. Activities
 * the menu starts are read from its Robolectric shadow. Every test calls signIn before the menu is
 * built, because the menu reads the session and the repositories as it opens.
 */
package com.alteren.osmobile.flow.main_menu

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import com.alteren.osmobile.AboutActivity
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.OfflineModelList
import com.alteren.osmobile.R
import com.alteren.osmobile.StandInServer
import com.alteren.osmobile.communication.sync.SyncActivity
import com.alteren.osmobile.model.Coordinate
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.model.Transition
import com.alteren.osmobile.model.Workflow
import com.alteren.osmobile.persistence.RepositoryFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main menu after a login: the synced task lists, the list-type toggle and search, the tabs. */
@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    /**
     * JUnit rule that brings up the server for each test; its `server.state()` is what the
     * assertions compare against.
     */
    @get:Rule
    val standIn = StandInServer()
    /**
     * The same singleton factory the app uses, so rows saved here are the ones the menu reads.
     */
    private val repositories = RepositoryFactory.getInstance()

    @Test
    fun loginSyncFillsTheListGroupedByWorkflow() {
        // The session must exist before the activity is built, or the menu has no user to load
        // lists for.
        standIn.signIn()
        // The LOGIN extra set to true makes the menu start a sync on its own, which the next lines
        // wait for and then run.
        val screen = Robolectric.buildActivity(MainMenuActivity::class.java,
            android.content.Intent().putExtras(Bundle().apply { putBoolean("LOGIN", true) })).setup()
        val menu = screen.get()
        // The menu starts SyncActivity asynchronously, so the test waits until the start request
        // is queued on the shadow.
        ComposeTree.waitUntil { shadowOf(menu).peekNextStartedActivity() != null }
        // The menu is paused while SyncActivity runs and is resumed afterwards, as it would be on
        // a device, so its resume path reloads the lists from the freshly synced repositories.
        screen.pause()
        // Takes the queued intent off the shadow and builds SyncActivity from it, so the sync runs
        // with whatever extras the menu put in.
        val sync = ComposeTree.show(SyncActivity::class.java, shadowOf(menu).nextStartedActivity)
        // A sync against the server takes longer than a screen update, hence the larger wait bound
        // of 60.
        ComposeTree.waitUntil(60) { sync.isFinishing }
        screen.resume()

        // the list is lazy: the first groups by name are the ones on screen
        val names = standIn.server.state().workflows().filter { !it.navigation() }.map { it.name() }.sorted().take(3)
        ComposeTree.waitUntil { ComposeTree.texts(menu).containsAll(names) }
    }

    @Test
    fun allTasksListFiltersByTheTypedText() {
        standIn.signIn()
        // Workflow 40 has an empty step list. It exists only so the two tasks below have a group
        // to appear under.
        repositories.createWorkflowRepository().save(Workflow(40, 1, "{\"flowSteps\":[],\"start\":1}", "Inspection", false, false, hashMapOf()))
        // The filter matches on the os_title_var variable. Typing "pump" keeps "Broken pump" and
        // drops "Meter check".
        repositories.createTaskRepository().save(Task(901, 1, false, false, false, 0, hashMapOf("os_title_var" to "Broken pump"), 40, 0))
        repositories.createTaskRepository().save(Task(902, 1, false, false, false, 0, hashMapOf("os_title_var" to "Meter check"), 40, 0))
        val menu = ComposeTree.show(MainMenuActivity::class.java)

        // Switches the menu to the all-tasks list; the filter field is found by its hint text.
        ComposeTree.clickDescribed(menu, menu.getString(R.string.show_os))
        ComposeTree.waitUntil { ComposeTree.texts(menu).contains("Meter check") }
        ComposeTree.type(menu, menu.getString(R.string.type_here_to_filter), "pump")
        // The check waits for the dropped row to disappear rather than asserting at once, because
        // filtering recomposes asynchronously.
        ComposeTree.waitUntil { !ComposeTree.texts(menu).contains("Meter check") }
        assertTrue(ComposeTree.texts(menu).contains("Broken pump"))
    }

    @Test
    fun menuTabCountsUnsentDataAndOpensItsItems() {
        standIn.signIn()
        // Two unsent transitions, only one of them carrying photo bytes, plus one unsent
        // coordinate. The menu tab is expected to count 2 transitions, 1 photo and 1 location.
        repositories.createTransitionRepository().save(Transition(11, 1, 2, "", 1, 2, 1).apply { setPhoto(true); photoData = byteArrayOf(1) })
        repositories.createTransitionRepository().save(Transition(11, 2, 3, "", 1, 2, 1))
        repositories.createCoordinateRepository().save(Coordinate("1", "2", "0", "1", "1", "GPS", "ana", "", 1, 2, 0, true))
        val menu = ComposeTree.show(MainMenuActivity::class.java)

        ComposeTree.clickDescribed(menu, menu.getString(R.string.menu))
        // The counters are classic Views inside the menu tab, filled after the tab opens, so the
        // test waits on the transitions counter before reading the other two.
        ComposeTree.waitUntil { menu.findViewById<TextView>(R.id.text_view_number_transitions)?.text?.toString() == "2" }
        assertEquals("1", menu.findViewById<TextView>(R.id.text_view_number_photos).text.toString())
        assertEquals("1", menu.findViewById<TextView>(R.id.text_view_number_locations).text.toString())

        // Choosing About starts AboutActivity without finishing the menu, so returning from it
        // lands back on the menu.
        StandInServer.tapMenuItem(menu, menu.getString(R.string.about))
        assertEquals(AboutActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        assertFalse(menu.isFinishing)
    }

    @Test
    fun tabsOpenTheirScreensAndBackTwiceCloses() {
        standIn.signIn()
        val menu = ComposeTree.show(MainMenuActivity::class.java)
        // Discards the activity the menu queued while opening, so the next started activity read
        // is the one the Streams tab starts.
        shadowOf(menu).nextStartedActivity

        ComposeTree.clickDescribed(menu, menu.getString(R.string.streams))
        ComposeTree.waitUntil { shadowOf(menu).peekNextStartedActivity() != null }
        // The Streams tab opens OfflineModelList as a separate activity instead of swapping
        // content in place.
        assertEquals(OfflineModelList::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        ComposeTree.clickDescribed(menu, menu.getString(R.string.map))
        // The condition is true at once; this only gives the looper a turn so the map tab's click
        // is processed before back is pressed.
        ComposeTree.waitUntil { true }

        // A back press is sent as a down event followed by an up event, the pair a real key press
        // produces.
        val back = { for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) menu.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK)) }
        back()
        // The first back leaves the menu running, and only the second one finishes it.
        assertFalse(menu.isFinishing)
        back()
        assertTrue(menu.isFinishing)
    }
}

/*
 * Checks syncing against the CompanyServer that StandInServer starts. It compares the phone's
 * repositories with server.state() after a visible sync, after a background SyncWorker run, with
 * the server stopped, and for a user the server turns away. Local records are saved straight into
 * the repositories before a sync, so the test controls what is sent, and the server's state shows
 * what arrived.
 */
package com.alteren.osmobile.communication.sync

import android.view.View
import android.widget.TextView
import androidx.work.WorkInfo
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.ExitApp
import com.alteren.osmobile.R
import com.alteren.osmobile.StandInServer
import com.alteren.osmobile.model.Coordinate
import com.alteren.osmobile.model.MobileTask
import com.alteren.osmobile.model.Transition
import com.alteren.osmobile.persistence.RepositoryFactory
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Synchronisation with the company server's stand-in: on screen and in the background. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {

    @get:Rule
    val standIn = StandInServer()
    private val repositories = RepositoryFactory.getInstance()

    @Test
    fun visibleSyncBringsTheTasksThenSendsAFinishedTasksTransitions() {
        standIn.signIn("ana", "ana123")
        standIn.sync()
        val held = standIn.server.state()
        val tasks = repositories.createTaskRepository()
        // Expected tasks are those with no users or those listing the signed-in user, computed
        // from the server's own list, so the assertion follows whatever the server holds.
        val anasTasks = held.tasks().filter { it.users().isEmpty() || "ana" in it.users() }.map { it.number() }.toSet()
        assertEquals(anasTasks, tasks.retrieveAll().map { it.taskNumber }.toSet())
        assertEquals(held.workflows().map { it.number() }.toSet(),
            repositories.createWorkflowRepository().retrieveAll().map { it.number }.toSet())

        val transitions = repositories.createTransitionRepository()
        // The first transition carries a variable that must reach the server unchanged.
        transitions.save(Transition(11, 1, 2, "Describe the job", 1000, 2000, 1).apply { variables["answer"] = "done" })
        // Next step -1 closes task 11. After the sync, the last two asserts check that the task
        // and its transitions are gone from the phone.
        transitions.save(Transition(11, 2, -1, "Closing", 2000, 3000, 1))
        standIn.sync()

        val sent = held.transitions().filter { it.taskNumber() == 11 }
        // Seeing 2 and then -1 shows the transitions arrive in the order they were saved.
        assertEquals(listOf(2, -1), sent.map { it.nextStepNumber() })
        assertEquals(mapOf("answer" to "done"), sent[0].variables())
        assertEquals(0, transitions.retrieveAllTransitionsByTask(11).size)
        assertEquals(null, tasks.findTaskByTaskNumber(11))
    }

    @Test
    fun backgroundSyncWorkerSendsLocationsAndTasksCreatedOnThePhone() {
        standIn.signIn("ana", "ana123")
        repositories.createCoordinateRepository().save(
            Coordinate("-23.5", "-46.6", "760", "3", "5", "GPS", "ana", "arrived", 111, 222, 0, true))
        val offline = MobileTask.createMobileTask(1, "Repair").apply { observation = "made on the phone" }
        repositories.createMobileInstanceRepository().save(offline)

        // The worker must succeed; only then is the server's state checked for what it received.
        assertEquals(WorkInfo.State.SUCCEEDED, standIn.syncInBackground())

        val held = standIn.server.state()
        val coordinate = held.coordinates().single()
        assertEquals(listOf("-23.5", "-46.6", "760", "arrived"),
            listOf(coordinate.latitude(), coordinate.longitude(), coordinate.altitude(), coordinate.message()))
        // The server records 222, the second of the two time values saved, as the system date.
        assertEquals(222L, coordinate.systemDate())
        assertEquals("made on the phone", held.offlineTasks().single().observation())
        // A coordinate that was sent is deleted from the phone.
        assertEquals(0, repositories.createCoordinateRepository().count())
    }

    @Test
    fun unreachableServerShowsTheStepThatFailed() {
        standIn.signIn("ana", "ana123")
        repositories.createCoordinateRepository().save(
            Coordinate("-23.5", "-46.6", "760", "3", "5", "GPS", "ana", "", 111, 222, 0, true))
        // The server is stopped before the sync screen opens, so the sync's requests cannot reach
        // it.
        standIn.server.stop()

        val sync = ComposeTree.show(SyncActivity::class.java)
        ComposeTree.waitUntil(60) { sync.findViewById<View>(R.id.error_layout).visibility == View.VISIBLE }

        // The error text names the step that failed, and the count below shows the coordinate
        // stayed on the phone.
        assertEquals(sync.getString(R.string.error_synchronization_adjusting_offline_instances),
            sync.findViewById<TextView>(R.id.text_view_error_description).text.toString())
        assertEquals(1, repositories.createCoordinateRepository().count())
    }

    @Test
    fun userOutOfRangeIsLoggedOut() {
        // This user's sync is expected to end in ExitApp with the out-of-range message.
        standIn.signIn("carla", "carla123")

        ComposeTree.show(SyncActivity::class.java)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // The logout is watched on the application's shadow, because that is where its start is
        // looked for.
        ComposeTree.waitUntil(60) { application.peekNextStartedActivity() != null }

        val logout = application.nextStartedActivity
        assertEquals(ExitApp::class.java.name, logout.component!!.className)
        assertEquals(logout.getStringExtra(ExitApp.PARAM_MESSAGE_LOGOUT),
            RuntimeEnvironment.getApplication().getString(R.string.message_out_of_range))
    }
}

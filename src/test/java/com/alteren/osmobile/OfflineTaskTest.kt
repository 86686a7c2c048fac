/*
 * Creates two tasks from the "Meter reading" workflow through OfflineModelList and
 * OfflineModelEntry, and checks that they end differently. The undated one adds a task on the
 * phone, and accepting the dialog that follows opens StepDetailActivity. The one dated six days
 * ahead shows the save toast, adds no task on the phone, and reaches the server at the next sync
 * with a future creation time.
 */
package com.alteren.osmobile

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.alteren.osmobile.model.Workflow
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.ui.screens.StepDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The WORKFLOWS tab: tasks created on the phone, for today (run at once) or a later day (sent at sync). */
@RunWith(RobolectricTestRunner::class)
class OfflineTaskTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun aTaskForTodayRunsOnThePhoneAndOneForALaterDayIsSentAtSync() {
        val menu = standIn.syncedMenu()
        ComposeTree.clickDescribed(menu, menu.getString(R.string.streams))
        ComposeTree.waitUntil { shadowOf(menu).peekNextStartedActivity() != null }
        val models = ComposeTree.show(OfflineModelList::class.java, shadowOf(menu).nextStartedActivity)
        // Picks the workflow row by name, fills the entry form and saves it. The entry's result
        // code and intent are then passed to the list with receiveResult, which is how the list's
        // result handling runs here. A null date leaves the date field untouched.
        val create = { observation: String, date: String? ->
            val list = models.findViewById<ListView>(android.R.id.list)
            ComposeTree.waitUntil { list.adapter != null && list.adapter.count > 0 }
            val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Workflow).name == "Meter reading" }
            list.performItemClick(list.adapter.getView(row, null, list), row, 0)
            val asked = shadowOf(models).nextStartedActivity
            val entry = ComposeTree.show(OfflineModelEntry::class.java, asked)
            entry.findViewById<EditText>(R.id.edit_text_observations).setText(observation)
            date?.let { entry.findViewById<EditText>(R.id.edit_text_date).setText(it) }
            entry.findViewById<View>(R.id.fab).performClick()
            shadowOf(models).receiveResult(asked, shadowOf(entry).resultCode, shadowOf(entry).resultIntent)
        }
        val tasks = RepositoryFactory.getInstance().createTaskRepository()
        // Counting from the synced repository's size means the checks below only count what this
        // test adds.
        val before = tasks.retrieveAll().size

        // today: a task on the phone, offered to be answered now
        create("Leak found on site", null)
        // The dialog raised by the undated task's result. The cast fails if the latest dialog is
        // not an AlertDialog.
        val answer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(before + 1, tasks.retrieveAll().size)
        // The positive button accepts answering the task now.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ComposeTree.waitUntil { shadowOf(models).peekNextStartedActivity() != null }
        assertEquals(StepDetailActivity::class.java.name, shadowOf(models).nextStartedActivity.component!!.className)

        // a later day: stored, and sent to the server at the next sync
        create("Come back for the meter", LocalDate.now().plusDays(6).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
        // The dated task ends with the save toast instead of a dialog.
        assertEquals(models.getString(R.string.register_save_with_success), ShadowToast.getTextOfLatestToast())
        // Still before + 1: the later task adds no row to the phone's task repository.
        assertEquals(before + 1, tasks.retrieveAll().size)
        standIn.sync()
        // single requires exactly one offline task with this observation on the server.
        val sent = standIn.server.state().offlineTasks().single { it.observation() == "Come back for the meter" }
        // Six days ahead keeps the creation time strictly later than the current time in
        // milliseconds.
        assertTrue(sent.createdDate() > System.currentTimeMillis())
    }
}

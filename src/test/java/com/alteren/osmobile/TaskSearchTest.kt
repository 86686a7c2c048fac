/*
 * Drives the Find screen from a synced menu. It searches the server's scheduled tasks over two
 * date ranges, opens a found task's history and one of its steps, then narrows the search to a
 * customer picked from the synced list. The search screen stays open throughout, and each search
 * click starts a new TaskSearchList that is read from the search activity's next started intent.
 * Before searching, a transition for task 11 is saved and synced to the server.
 */
package com.alteren.osmobile

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alteren.osmobile.kernel.boundRows
import com.alteren.osmobile.kernel.row
import com.alteren.osmobile.model.Transition
import com.alteren.osmobile.persistence.RepositoryFactory
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The menu tab's Find item: the server's tasks by schedule dates and status, and a found task's history. */
@RunWith(RobolectricTestRunner::class)
class TaskSearchTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun theServersTasksAreFoundByTheirScheduleDatesAndStatus() {
        val menu = standIn.syncedMenu()
        RepositoryFactory.getInstance().createTransitionRepository().save(Transition(11, 1, 2, "Describe the service done", 1000, 2000, 1))
        standIn.sync()
        StandInServer.tapMenuItem(menu, menu.getString(R.string.find))
        val search = ComposeTree.show(OSSearch::class.java, shadowOf(menu).nextStartedActivity)
        // With this box ticked, the two dates below are taken as schedule dates.
        search.findViewById<CheckBox>(R.id.check_box_scheduled).isChecked = true

        // the week before the 15th: no task is scheduled in it
        search.findViewById<EditText>(R.id.edit_text_started_date).setText("08/12/2026")
        search.findViewById<EditText>(R.id.edit_text_finish_date).setText("14/12/2026")
        search.findViewById<TextView>(R.id.button_search).performClick()
        val none = ComposeTree.show(TaskSearchList::class.java, shadowOf(search).nextStartedActivity)
        // A search with no results shows a toast instead of rows, and waiting for that toast
        // confirms the empty result.
        ComposeTree.waitUntil { ShadowToast.getTextOfLatestToast() == none.getString(R.string.not_found_task_information) }

        // until the 16th: the open tasks scheduled for the 15th, with their workflow and customer
        search.findViewById<EditText>(R.id.edit_text_finish_date).setText("16/12/2026")
        // Only the finish date changes here; the start date and the ticked box stay as they were
        // set.
        search.findViewById<TextView>(R.id.button_search).performClick()
        val found = ComposeTree.show(TaskSearchList::class.java, shadowOf(search).nextStartedActivity)
        // Reads only the first two rows, each as its code, name and customer texts, and compares
        // them in the order shown.
        val shown = (0..1).map { row(found, R.id.recycler_view, it) }
            .map { row -> listOf(R.id.text_view_task_code, R.id.text_view_name, R.id.text_view_name_client).map { row.findViewById<TextView>(it).text.toString() } }
        assertEquals(listOf(listOf("Customer reports a leak", "Service report", "Padaria Central"), listOf("12", "Service report", "Hotel Atlantico")), shown)

        // a found task's history on the server, and one of its steps in detail
        row(found, R.id.recycler_view, 0).performClick()
        val history = ComposeTree.show(InstanceSummaryList::class.java, shadowOf(found).nextStartedActivity)
        // The first history row opens its detail, which must show the user's full name.
        row(history, R.id.recycler_view, 0).performClick()
        val detail = ComposeTree.show(InstanceSummaryDetail::class.java, shadowOf(history).nextStartedActivity)
        assertEquals("Ana Souza", detail.findViewById<TextView>(R.id.text_view_user_name_value).text.toString())

        // one customer's tasks, the customer picked from those synced to the phone
        search.findViewById<EditText>(R.id.edit_text_client).performClick()
        // Tapping the customer field starts a picker whose result is wanted. The same intent is
        // kept so the result can be fed back.
        val pick = shadowOf(search).nextStartedActivity
        val customers = ComposeTree.show(ListCustomersResources::class.java, pick)
        boundRows(customers, R.id.recycler_view).single { it.findViewById<TextView>(R.id.text_view_client).text == "Hotel Atlantico" }.performClick()
        // The shadow does not pass a result from one activity to another by itself, so the
        // picker's result code and intent are handed to the search screen here.
        shadowOf(search).receiveResult(pick, shadowOf(customers).resultCode, shadowOf(customers).resultIntent)
        assertEquals("Hotel Atlantico", search.findViewById<EditText>(R.id.edit_text_client).text.toString())
        search.findViewById<TextView>(R.id.button_search).performClick()
        val hotel = ComposeTree.show(TaskSearchList::class.java, shadowOf(search).nextStartedActivity)
        // With the customer set, exactly one task code remains.
        assertEquals(listOf("12"), boundRows(hotel, R.id.recycler_view).map { it.findViewById<TextView>(R.id.text_view_task_code).text.toString() })
    }
}

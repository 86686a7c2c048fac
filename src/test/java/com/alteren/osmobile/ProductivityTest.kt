/*
 * Walks the Productivity screens from the synced main menu down to one task's timeline, with the
 * StandInServer rule supplying a fresh CompanyServer, empty tables and a network. A finished
 * transition is saved on the phone and synced, so the server's figures for today include one
 * executed task. Each screen is then shown from the intent that the previous screen started,
 * through ComposeTree.show. Each step reads the previous activity's nextStartedActivity, so the
 * order of clicks and shows cannot change.
 */
package com.alteren.osmobile

import android.view.View
import android.widget.Spinner
import com.alteren.osmobile.flow.productivity.ProductivityTimeLineActivity
import com.alteren.osmobile.flow.productivity.ProductivityUserDetailActivity
import android.widget.TextView
import com.alteren.osmobile.kernel.boundRows
import com.alteren.osmobile.kernel.row
import com.alteren.osmobile.model.Transition
import com.alteren.osmobile.persistence.RepositoryFactory
import org.junit.Assert.assertEquals
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The menu tab's Productivity item: today's figures per workflow, then per user of one workflow. */
@RunWith(RobolectricTestRunner::class)
class ProductivityTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun todaysProductivityPerWorkflowLeadsToItsUsers() {
        val menu = standIn.syncedMenu()
        // one of ana's two Installation tasks is finished today
        val now = System.currentTimeMillis()
        // The first argument is the task number, which the detail screen later shows as 1000. The
        // transition ends at the current time, so it falls inside the today range chosen on the
        // spinner. The sync that follows sends it, which makes the workflow row read 2 estimated
        // and 1 executed.
        RepositoryFactory.getInstance().createTransitionRepository().save(Transition(1000, 11, -1, "End:Installation finished", now - 1000, now, 1))
        standIn.sync()
        StandInServer.tapMenuItem(menu, menu.getString(R.string.productivity))
        val workflows = ComposeTree.show(ProductivityWorkflowActivity::class.java, shadowOf(menu).nextStartedActivity)
        // Spinner position 1 is the today range, and every count asserted below depends on it.
        workflows.findViewById<Spinner>(R.id.spinner_nav).setSelection(1)   // today
        val installation = boundRows(workflows, R.id.recycler_view)
            .single { it.findViewById<TextView>(R.id.text_view_model_name).text == "Installation" }
        // Estimated and executed are paired, so one assertion reports both values when it fails.
        assertEquals("2" to "1", installation.findViewById<TextView>(R.id.text_view_estimated).text.toString() to
            installation.findViewById<TextView>(R.id.text_view_executed).text.toString())

        installation.findViewById<TextView>(R.id.button_details).performClick()
        val users = ComposeTree.show(ProductivityUsersActivity::class.java, shadowOf(workflows).nextStartedActivity)
        val ana = row(users, R.id.recycler_view, 0)
        assertEquals(listOf("Ana Souza", "2", "1"), listOf(R.id.text_view_name, R.id.text_view_estimated, R.id.text_view_executed)
            .map { ana.findViewById<TextView>(it).text.toString() })

        // her tasks, from the fixed https base that the tests' hosts file points at the stand-in
        ana.findViewById<View>(R.id.button_details).performClick()
        val detail = ComposeTree.show(ProductivityUserDetailActivity::class.java, shadowOf(users).nextStartedActivity)
        ComposeTree.waitUntil { "Detalhes" in ComposeTree.texts(detail) }
        // The pattern and the default locale must match what the detail and timeline screens
        // print. take(10) below keeps only the dd/MM/yyyy part, so a row matches whatever its
        // seconds are.
        val finishedAt = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(Date(now))
        // The filter keeps the texts that start with 100 (the task numbers 1000 and 1001) or with
        // today's date, so the expected list also fixes their order on screen.
        assertEquals(listOf("1000", finishedAt, "1001"), ComposeTree.texts(detail).filter { it.startsWith("100") || it.startsWith(finishedAt.take(10)) })

        // the finished task's timeline: its one transition, from the second fixed https base
        ComposeTree.clickText(detail, "Detalhes")
        val timeline = ComposeTree.show(ProductivityTimeLineActivity::class.java, shadowOf(detail).nextStartedActivity)
        ComposeTree.waitUntil { "End:Installation finished" in ComposeTree.texts(timeline) }
        // The timeline's first text is the finish time, which comes before the transition's own
        // text.
        assertEquals(finishedAt, ComposeTree.texts(timeline).first())
    }
}

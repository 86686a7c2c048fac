package com.alteren.osmobile.kernel

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.R
import com.alteren.osmobile.StandInServer
import com.alteren.osmobile.flow.main_menu.MainMenuActivity
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.ui.screens.FinishTaskActivity
import com.alteren.osmobile.ui.screens.InformationActivity
import com.alteren.osmobile.ui.screens.StepDetailActivity
import com.alteren.osmobile.ui.screens.TextBoxActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Running a synced task from the task list through its steps, and sending what it recorded. */
@RunWith(RobolectricTestRunner::class)
class RunTaskTest {

    @get:Rule
    val standIn = StandInServer()
    private val repositories = RepositoryFactory.getInstance()

    @Test
    fun taskRunsFromTheListToTheFinishAndItsTransitionsReachTheServer() {
        // the permissions were granted at the app's gate
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        standIn.signIn()
        standIn.sync()
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        ComposeTree.clickDescribed(menu, menu.getString(R.string.show_os))
        ComposeTree.waitUntil { "Replace the pump seal" in ComposeTree.texts(menu) }
        shadowOf(menu).nextStartedActivity
        ComposeTree.clickText(menu, "Replace the pump seal")

        val details = next(menu, StepDetailActivity::class.java)
        details.findViewById<View>(R.id.fab).performClick()
        val textBox = next(details, TextBoxActivity::class.java)
        val text = textBox.findViewById<EditText>(R.id.edit_text)
        textBox.findViewById<View>(R.id.fab).performClick()
        assertEquals(textBox.getString(R.string.task_required_message), text.error.toString())
        assertFalse(textBox.isFinishing)
        text.setText("Seal replaced")
        textBox.findViewById<View>(R.id.fab).performClick()
        val information = next(textBox, InformationActivity::class.java)
        information.findViewById<View>(R.id.fab).performClick()
        next(information, FinishTaskActivity::class.java)

        standIn.sync()
        val sent = standIn.server.state().transitions().filter { it.taskNumber() == 11 }
        assertTrue(sent.any { it.stepNumber() == 1 && it.variables()["service_report"] == "Seal replaced" })
        assertTrue(standIn.server.state().tasks().single { it.number() == 11 }.finished())
    }

    private fun next(from: Activity, expected: Class<out Activity>): Activity {
        ComposeTree.waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(expected.name, intent.component!!.className)
        return Robolectric.buildActivity(expected, intent).setup().get()
    }
}

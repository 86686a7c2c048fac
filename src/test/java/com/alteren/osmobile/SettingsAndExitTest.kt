/*
 * Covers the settings gate, the settings menu's export and clear-and-exit items, the exit dialog,
 * the home-screen widget's counters and the notification after a background sync. Every test first
 * stores a signed-in user through StandInServer.signIn. Records are saved straight into the
 * repositories before the screen under test is built, so that screen reads them. Menu items are
 * chosen through click by their visible label, which searches the adapter's rows instead of
 * relying on fixed positions.
 */
package com.alteren.osmobile

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alteren.osmobile.flow.main_menu.MainMenuActivity
import com.alteren.osmobile.model.Coordinate
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.model.Transition
import com.alteren.osmobile.persistence.RepositoryFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings behind their gate, exit, the widget's counts and the new-task notification. */
@RunWith(RobolectricTestRunner::class)
class SettingsAndExitTest {

    @get:Rule
    val standIn = StandInServer()
    /**
     * The repositories come from the factory's shared instance, so records saved here are the ones
     * the screens read.
     */
    private val repositories = RepositoryFactory.getInstance()

    @Test
    fun settingsGateRefusesAnEmptyAndAWrongPassword() {
        standIn.signIn()
        val gate = ComposeTree.show(SettingLoginActivity::class.java)
        val password = gate.findViewById<EditText>(R.id.edit_text_senha)

        // An empty password must set an error on the field and go no further.
        gate.onClickOk(password)
        assertNotNull(password.error)
        password.setText("12345")
        gate.onClickOk(password)
        // Either the invalid or the expired message is accepted for this password. The null next
        // activity below shows that the gate stayed shut.
        assertTrue(password.error.toString() in listOf(gate.getString(R.string.key_al_invalid), gate.getString(R.string.key_al_expired)))
        assertNull(shadowOf(gate).nextStartedActivity)
    }

    @Test
    fun settingsClearTheDataAndExport() {
        standIn.signIn()
        // The saved task gives the clear-the-data item something to remove, which the zero count
        // at the end checks.
        repositories.createTaskRepository().save(Task(901, 1, false, false, false, 0, hashMapOf(), 40, 0))
        val settings = ComposeTree.show(SettingMenuActivity::class.java)
        val items = settings.findViewById<ListView>(R.id.list_view_setting_menu)
        // the app's open helper is a singleton that keeps the database of the JVM's first test
        SQLiteDatabase.openOrCreateDatabase(settings.getDatabasePath("primebuilder").apply { parentFile!!.mkdirs() }, null).close()

        click(items, settings.getString(R.string.export_data))
        // Export completes asynchronously, so the test waits until the share chooser has been
        // started.
        ComposeTree.waitUntil { shadowOf(settings).peekNextStartedActivity() != null }
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT, and EXTRA_STREAM inside it
        // holds the exported file's Uri.
        val chooser = shadowOf(settings).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, chooser.action)
        assertNotNull(chooser.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java))

        // Export finishes the settings screen, so a fresh SettingMenuActivity is shown for the
        // second item.
        assertTrue(settings.isFinishing)

        val again = ComposeTree.show(SettingMenuActivity::class.java)
        click(again.findViewById(R.id.list_view_setting_menu), again.getString(R.string.config_clean_base_exit))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog clears the data and then starts the main menu with the
        // PARAM_GOTO_EXIT extra, which is asserted below.
        ComposeTree.waitUntil { shadowOf(again).peekNextStartedActivity() != null }
        val exit = shadowOf(again).nextStartedActivity
        assertEquals(MainMenuActivity::class.java.name, exit.component!!.className)
        assertTrue(exit.getBooleanExtra("PARAM_GOTO_EXIT", false))
        // A task count of zero shows that the clear ran before the exit.
        assertEquals(0, repositories.createTaskRepository().count())
    }

    @Test
    fun exitFromTheMenuLeavesForTheHomeScreen() {
        standIn.signIn()
        val activity = ComposeTree.show(AboutActivity::class.java)
        // Constructing ExitAppDialog shows its dialog at once, and its positive button confirms
        // the exit.
        ExitAppDialog(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ComposeTree.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }

        // Leaving for the home screen is an intent with the HOME category, and the current
        // activity also finishes.
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun widgetShowsTheCounts() {
        standIn.signIn()
        repositories.createTaskRepository().save(Task(901, 1, false, false, false, 0, hashMapOf(), 40, 0))
        repositories.createTransitionRepository().save(Transition(901, 1, 2, "", 1, 2, 1))
        repositories.createCoordinateRepository().save(Coordinate("1", "2", "0", "1", "1", "GPS", "ana", "", 1, 2, 0, true))

        val context = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // The shadow AppWidgetManager runs WidgetProvider for the new widget and returns its
        // inflated view. The counters expected below are one task, one transition, no photos and
        // one location, matching the records saved above.
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.widget_provider_layout)
        val view = widgets.getViewFor(id)
        assertEquals(listOf("1", "1", "0", "1"), listOf(R.id.button_number_os_widget, R.id.text_view_number_transitions_widget,
            R.id.text_view_number_photos_widget, R.id.text_view_number_locations_widget).map { view.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun backgroundSyncWithNewTasksNotifies() {
        val context = RuntimeEnvironment.getApplication()
        standIn.signIn()
        // the app is in the background: no activity is started (those of earlier tests linger)
        ApplicationContext::class.java.getDeclaredField("startedActivities").apply { isAccessible = true }.setInt(null, 0)

        // With the started-activities counter at zero, the app counts itself as in the background,
        // so the new tasks from the sync are announced by a notification.
        standIn.syncInBackground()

        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // Any notification with non-empty text passes; the wording is not compared.
        assertTrue(shown.any { shadowOf(it).contentText.toString().isNotEmpty() })
    }

    /**
     * Builds each adapter row's view in turn until one has a description equal to the label. first
     * throws NoSuchElementException when no row matches.
     */
    private fun click(list: ListView, label: String) {
        val position = (0 until list.adapter.count).first {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.text_view_description).text == label
        }
        // The click passes a freshly built view, its position and the adapter's id, as a tap on
        // that row would.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    }
}

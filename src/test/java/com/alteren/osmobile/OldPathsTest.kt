package com.alteren.osmobile

import android.appwidget.AppWidgetManager
import android.app.AlarmManager
import android.app.job.JobScheduler
import android.content.Intent
import androidx.core.app.JobIntentService
import com.alteren.osmobile.communication.DataTransferManager
import com.alteren.osmobile.model.Transition
import com.alteren.osmobile.oldmobilescript.MobileVM
import com.alteren.osmobile.oldmobilescript.OldNativeInteractions
import com.alteren.osmobile.service.SyncService
import org.robolectric.Robolectric
import android.view.View
import android.widget.EditText
import com.alteren.osmobile.location.LocationReceiver
import com.alteren.osmobile.location.NewLocationService
import com.alteren.osmobile.service.ServiceManager
import android.widget.ExpandableListView
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.model.Workflow
import com.alteren.osmobile.kernel.row
import com.alteren.osmobile.ui.screens.old.ResumeActivity
import com.alteren.osmobile.ui.screens.old.OldScriptInputActivity
import com.alteren.osmobile.ui.screens.old.OldScriptExecutionActivity
import com.alteren.osmobile.ui.screens.TextBoxActivity
import com.alteren.osmobile.ui.screens.FinishTaskActivity
import com.alteren.osmobile.kernel.boundRows
import android.widget.TextView
import com.alteren.osmobile.kernel.next
import com.alteren.osmobile.ui.screens.FragmentAllTask
import com.alteren.osmobile.ui.screens.MainMenuBottomNavigation
import com.alteren.osmobile.flow.main_menu.MainMenuActivity
import com.alteren.osmobile.ui.screens.StepDetailActivity
import com.alteren.osmobile.persistence.RepositoryFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older paths: the home-screen widget's buttons, the old sync and the old main menu. */
@RunWith(RobolectricTestRunner::class)
class OldPathsTest {

    @get:Rule
    val standIn = StandInServer()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theWidgetsButtonsRunTheOldSyncAgainstTheStandInAndOpenTheMainMenu() {
        standIn.signIn()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.widget_provider_layout)
        widgets.getViewFor(id).findViewById<View>(R.id.image_view_widget_synchronize).performClick()
        val sync = ComposeTree.show(SyncActivity2::class.java, shadowOf(app).nextStartedActivity)
        ComposeTree.waitUntil(60) { sync.isFinishing }
        assertEquals(11, RepositoryFactory.getInstance().createTaskRepository().retrieveAll().size)
        // its task count opens the main menu
        widgets.getViewFor(id).findViewById<View>(R.id.view_os).performClick()
        assertEquals(MainMenuActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theOldLoginSignsInSchedulesTheLocationAlarmAndOpensTheOldMenu() {
        // a phone that has synced the company's parameters before
        standIn.signIn()
        standIn.sync()
        val login = ComposeTree.show(LoginActivity::class.java)
        for ((field, value) in listOf(R.id.edit_text_empresa to "31", R.id.edit_text_usuario to "ana", R.id.edit_text_senha to "ana123",
                R.id.edit_text_url to standIn.server.baseUrl())) {
            login.findViewById<EditText>(field).setText(value)
        }
        login.findViewById<View>(R.id.fab).performClick()
        ComposeTree.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainMenuBottomNavigation::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals("ana", RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication().userLogin)
        // the company asks for GPS: the location capture is on the alarm clock
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(LocationReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun theLocationAlarmRecordsTheLastFixThroughTheOldLocationService() {
        standIn.grantPermissions()
        standIn.signIn()
        standIn.sync()
        // as after the old login: the company asks for GPS
        ServiceManager.getInstance().restartServices()
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        Gps.fix(-23.5510, -46.6338)
        alarm.operation!!.send()
        // LocationReceiver hands on to NewLocationService's job
        runScheduledJob(NewLocationService::class.java)
        ComposeTree.waitUntil { RepositoryFactory.getInstance().createCoordinateRepository().retrieveAll().size == 1 }
        assertTrue(RepositoryFactory.getInstance().createCoordinateRepository().retrieveAll().single().latitude.startsWith("-23.551"))
    }

    @Test
    fun aFinishedTaskBackInTheOldMenuSyncsThroughTheOldSyncService() {
        standIn.signIn()
        standIn.sync()
        RepositoryFactory.getInstance().createTransitionRepository().save(Transition(11, 1, 2, "Describe the service done", 1000, 2000, 1))
        // back from a finished task: the menu broadcasts to SyncReceiver, which hands on to SyncService's job
        ComposeTree.show(MainMenuBottomNavigation::class.java, Intent(app, MainMenuBottomNavigation::class.java)
            .putExtra(MainMenuBottomNavigation.OS_FINISHED_PARAM, true))
        runScheduledJob(SyncService::class.java)
        ComposeTree.waitUntil(60) { standIn.server.state().transitions().any { it.taskNumber() == 11 } }
        ComposeTree.waitUntil(60) { !DataTransferManager.getInstance().isAutomaticSynchronizationActive }
    }

    @Test
    fun theOldMenusAllTasksListOpensATask() {
        val menu = standIn.syncedOldMenu()
        shadowOf(menu).clickMenuItem(R.id.action_all_tasks)
        ComposeTree.waitUntil { menu.supportFragmentManager.fragments.any { it is FragmentAllTask && it.view != null } }
        row(menu, R.id.recycler_view, 0).performClick()
        assertEquals(StepDetailActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        assertEquals(listOf(11), RepositoryFactory.getInstance().createTaskRepository().retrieveAll().filter { it.isRead }.map { it.taskNumber })
    }

    @Test
    fun theOldMenusWorkflowListOpensATask() {
        val menu = standIn.syncedOldMenu()
        val list = menu.findViewById<ExpandableListView>(android.R.id.list)
        val group = expandWorkflow(list, "Service report")
        val task = list.expandableListAdapter.getChild(group, 0) as Task
        assertEquals(false, task.isRead)
        list.performItemClick(null, group + 1, 0)
        assertEquals(StepDetailActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        // the tapped task is the one opened: it is now read on the phone
        assertEquals(true, RepositoryFactory.getInstance().createTaskRepository().findTaskByTaskNumber(task.taskNumber).isRead)

        // a tap on the navigation workflow runs it and leaves the group open: a long press there still marks its task
        val adapter = list.expandableListAdapter
        val tools = (0 until adapter.groupCount).single { (adapter.getGroup(it) as Workflow).isNavigation }
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(tools)), 0)
        ComposeTree.waitUntil { shadowOf(menu).nextStartedActivity != null }
        list.onItemLongClickListener.onItemLongClick(list, adapter.getChildView(group, 0, false, null, list), group + 1, 0)
        assertEquals(true, RepositoryFactory.getInstance().createTaskRepository().findTaskByTaskNumber(task.taskNumber).isMarked)
    }

    @Test
    fun anOldFormatWorkflowRunsThroughItsScriptAndItsSummary() {
        val menu = standIn.syncedOldMenu("bruno", "bruno123")
        val list = menu.findViewById<ExpandableListView>(android.R.id.list)
        list.performItemClick(null, expandWorkflow(list, "Legacy meter reading") + 1, 0)
        // the script step loads the workflow's script into the VM and goes on to the text box
        val scriptInput = next(menu, OldScriptInputActivity::class.java)
        val textBox = next(scriptInput, TextBoxActivity::class.java)
        // its 'K' and 'L' lines make it a number box of five digits at most
        textBox.findViewById<EditText>(R.id.edit_text).setText("153421")
        assertEquals("15342", textBox.findViewById<EditText>(R.id.edit_text).text.toString())
        textBox.findViewById<View>(R.id.fab).performClick()
        // the VM reads the reading, writes reading = "15342 kWh" and takes the route "ok"
        val script = next(textBox, OldScriptExecutionActivity::class.java)
        val summary = next(script, ResumeActivity::class.java)
        assertEquals("15342 kWh", RepositoryFactory.getInstance().createTaskRepository().findTaskByTaskNumber(1007).getVariableValue("reading"))
        // the summary lists the two variables that its options name
        val shown = boundRows(summary, R.id.recycler_view).mapNotNull { it.findViewById<TextView>(R.id.text_view_table_item)?.text?.toString() }
        assertTrue(shown.toString(), shown.any { "15342 kWh" in it } && shown.any { "15342" in it && "kWh" !in it })
        summary.findViewById<View>(R.id.fab).performClick()
        next(summary, FinishTaskActivity::class.java)
        // the next sync sends its transitions with the value typed, and the task is finished on the server
        standIn.sync()
        assertTrue(standIn.server.state().transitions().any { it.taskNumber() == 1007 && it.variables()["meter"] == "15342" })
        assertTrue(standIn.server.state().tasks().single { it.number() == 1007 }.finished())
    }

    @Test
    fun theOldScriptVmStopsOnATextThatIsNoWholeNumber() {
        val vm = MobileVM(OldNativeInteractions.createAndroidNativeInteractions())
        // push "12a", system call 107 (text to whole number), halt
        vm.parseScript("25::12a::s:~51::107::i:~4")
        assertEquals(-2, vm.run(0, false, false))
    }

    /** Waits for the service's job to be enqueued and runs its work, as the job scheduler would. */
    private fun runScheduledJob(service: Class<out JobIntentService>) {
        val jobs = app.getSystemService(JobScheduler::class.java)
        ComposeTree.waitUntil { jobs.allPendingJobs.any { it.service.className == service.name } }
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(Robolectric.buildService(service).create().get(), Intent())
    }

    /** Expands the old menu's group of the named workflow and returns its position. */
    private fun expandWorkflow(list: ExpandableListView, name: String): Int {
        ComposeTree.waitUntil { list.expandableListAdapter.groupCount > 0 }
        val adapter = list.expandableListAdapter
        val group = (0 until adapter.groupCount).single { (adapter.getGroup(it) as Workflow).name == name }
        list.performItemClick(null, group, 0)
        return group
    }
}

package com.alteren.osmobile.kernel

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import com.alteren.osmobile.communication.sync.SyncActivity
import com.alteren.osmobile.ui.screens.BrowserActivity
import com.alteren.osmobile.ui.screens.InnerWorkflowActivity
import com.alteren.osmobile.ui.screens.MilestoneActivity
import com.alteren.osmobile.ui.screens.ResourceListUniqueSelectionActivity
import com.alteren.osmobile.ui.screens.SignatureActivity
import com.alteren.osmobile.ui.screens.SynchronizeActivity
import com.alteren.osmobile.util.ResourceDataCardFacade
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.InstanceSummaryList
import com.alteren.osmobile.R
import com.alteren.osmobile.StandInServer
import com.alteren.osmobile.TaskNotFoundActivity
import com.alteren.osmobile.flow.api_step.ApiStepActivity
import com.alteren.osmobile.flow.main_menu.MainMenuActivity
import com.alteren.osmobile.flow.script_step.ScriptStepActivity
import com.alteren.osmobile.model.Transition
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.ui.screens.BaseStepActivity
import com.alteren.osmobile.ui.screens.DynamicResourceList
import com.alteren.osmobile.ui.screens.FinishTaskActivity
import com.alteren.osmobile.ui.screens.FormActivity
import com.alteren.osmobile.ui.screens.InformationActivity
import com.alteren.osmobile.ui.screens.InformationSummaryActivity
import com.alteren.osmobile.ui.screens.ListMultipleSelectionActivity
import com.alteren.osmobile.ui.screens.ListUniqueSelectionActivity
import com.alteren.osmobile.ui.screens.PickTaskQuestionViewMaterialDesign
import com.alteren.osmobile.ui.screens.StepDetailActivity
import com.alteren.osmobile.ui.screens.TextBoxActivity
import com.alteren.osmobile.ui.screens.UnlockQuestionViewMaterialDesign
import com.alteren.osmobile.util.TaskExecuteUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** Running synced tasks through the workflow engine and its step screens, and sending what they recorded. */
@RunWith(RobolectricTestRunner::class)
class RunTaskTest {

    /**
     * The rule wraps every test, and its server's state() is where the assertions find the
     * transitions, tasks, deliveries and blobs the app sent.
     */
    @get:Rule
    val standIn = StandInServer()
    /**
     * Both come from app singletons, so they see the same task data and current task that the
     * running activities read and change.
     */
    private val tasks = RepositoryFactory.getInstance().createTaskRepository()
    private val model = ApplicationModel.getOsApplicationInstance()

    /**
     * Covers a whole task (number 11): required-field validation, the leave-for-menu prompt, the
     * back route that keeps typed text, the finish screen, and what a sync then reports to the
     * server.
     */
    @Test
    fun taskRunsFromTheListToTheFinishGoesBackAStepAndItsTransitionsReachTheServer() {
        val menu = standIn.syncedMenu()
        ComposeTree.clickDescribed(menu, menu.getString(R.string.show_os))
        ComposeTree.waitUntil { "Replace the pump seal" in ComposeTree.texts(menu) }
        // Pops the earliest recorded start off the shadow's queue, so it is not mistaken for the
        // start that clicking the task makes.
        shadowOf(menu).nextStartedActivity
        ComposeTree.clickText(menu, "Replace the pump seal")

        val details = next(menu, StepDetailActivity::class.java)
        details.findViewById<View>(R.id.fab).performClick()
        var textBox = next(details, TextBoxActivity::class.java)
        val text = textBox.findViewById<EditText>(R.id.edit_text)
        textBox.findViewById<View>(R.id.fab).performClick()
        // With the text empty, the FAB only sets the required-message error on the field; the
        // activity does not finish and moves nowhere.
        assertEquals(textBox.getString(R.string.task_required_message), text.error.toString())
        assertFalse(textBox.isFinishing)
        // leaving for the menu asks first, and "no" stays on the step
        textBox.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        val leave = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(textBox.getString(R.string.no), leave.text.toString())
        leave.performClick()
        // No start was recorded after "no", so the step stayed where it was.
        assertEquals(null, shadowOf(textBox).peekNextStartedActivity())
        text.setText("Seal replaced")
        textBox.findViewById<View>(R.id.fab).performClick()
        var information = next(textBox, InformationActivity::class.java)

        // the step's back route returns to the text, which keeps what was typed
        information.onOptionsItemSelected(RoboMenuItem(BaseStepActivity.BACK_ACTION))
        textBox = next(information, TextBoxActivity::class.java)
        assertEquals("Seal replaced", textBox.findViewById<EditText>(R.id.edit_text).text.toString())
        textBox.findViewById<View>(R.id.fab).performClick()
        information = next(textBox, InformationActivity::class.java)
        information.findViewById<View>(R.id.fab).performClick()
        next(information, FinishTaskActivity::class.java)

        // The transitions stay on the phone until this sync. Afterwards the server must hold step
        // 1's transition carrying service_report, and must mark task 11 as finished.
        standIn.sync()
        val sent = standIn.server.state().transitions().filter { it.taskNumber() == 11 }
        assertTrue(sent.any { it.stepNumber() == 1 && it.variables()["service_report"] == "Seal replaced" })
        assertTrue(standIn.server.state().tasks().single { it.number() == 11 }.finished())
    }

    /**
     * Opens the navigation workflow at the end of the menu's lazy list and checks that the chosen
     * row decides the next step and its variables.
     */
    @Test
    fun aListChoiceRoutesToItsSuccessor() {
        val menu = standIn.syncedMenu()
        // The list is found as the node that exposes a ScrollToIndex action, because its text is
        // not known until it scrolls.
        ComposeTree.waitUntil { ComposeTree.allNodes(menu).any { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null } }
        val list = ComposeTree.allNodes(menu).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        // to the list's end, where the navigation workflow is
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 100_000f)
        ComposeTree.waitUntil { "Field tools" in ComposeTree.texts(menu) }
        ComposeTree.clickText(menu, "Field tools")

        val choices = next(menu, ListUniqueSelectionActivity::class.java)
        // the first row is the list's title
        row(choices, R.id.recyclerView, 2).performClick()
        // "Equipment models" goes to the script that lists the models, then to the text that shows them
        val script = next(choices, ScriptStepActivity::class.java)
        next(script, InformationActivity::class.java)
        assertEquals(5, model.task.actualStepNumber)
        // The !! makes the test fail outright if the script never set models_text.
        assertTrue(model.task.getVariableValue("models_text")!!.startsWith("4 model(s):"))
    }

    /**
     * Opens task 1003 at step 4 with meter_reading preset, then checks the variable the script
     * computes, the route it picks, and the transition it writes.
     */
    @Test
    fun aScriptSetsAVariableAndChoosesTheRoute() {
        val menu = standIn.syncedMenu()
        val script = openAt(menu, 1003, 4, ScriptStepActivity::class.java, "meter_reading" to "99999")
        // far above the previous 15230.5: the script's "check" route asks whether to keep it
        next(script, ListUniqueSelectionActivity::class.java)
        assertEquals(5, model.task.actualStepNumber)
        // Worked value: 99999 − 15230.5 = 84768.5, stored as the text "84768.5".
        assertEquals("84768.5", model.task.getVariableValue("consumption"))
        // the step generates a transition when it commits
        val written = RepositoryFactory.getInstance().createTransitionRepository().retrieveAllTransitionsByTask(1003)
        // The transition is read from the local repository with no sync, so it is written on the
        // phone as soon as the step moves from 4 to 5.
        assertTrue(written.any { it.stepNumber == 4 && it.nextStepNumber == 5 })
    }

    /**
     * A resource choice stores the chosen model in a variable and opens a form. The form stays on
     * its titled grid until its required field gets a value.
     */
    @Test
    fun aResourceChoiceLeadsToAFormThatStaysOnItsGridWhileAFieldFailsItsValidation() {
        val menu = standIn.syncedMenu()
        val models = openAt(menu, 1000, 5, ResourceListUniqueSelectionActivity::class.java)
        // the synced resource's second model
        row(models, R.id.recyclerView, 2).performClick()
        val form = next(models, FormActivity::class.java)
        assertEquals("Router AX-300", model.task.getVariableValue("equipment_model"))

        val title = form.findViewById<TextView>(R.id.text_view_title)
        assertEquals("Power and signal", title.text.toString())
        // With the field empty, "next" shows the required-field alert and the title does not
        // change, so the form has not advanced.
        form.findViewById<View>(R.id.button_next).performClick()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(form.getString(R.string.task_required_field), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Power and signal", title.text.toString())

        // The first EditText under the form's window takes "-65.5"; the test expects a negative
        // decimal to pass the field's check.
        views(form.window.decorView, EditText::class.java).first().setText("-65.5")
        form.findViewById<View>(R.id.button_next).performClick()
        assertEquals("Cabling", title.text.toString())
    }

    @Test
    fun theApiStepPostsToTheServiceAndStoresItsAnswer() {
        val menu = standIn.syncedMenu()
        val script = openAt(menu, 1005, 2, ScriptStepActivity::class.java)
        val api = next(script, ApiStepActivity::class.java)
        next(api, DynamicResourceList::class.java)

        // single() fails unless exactly one delivery was recorded. The order id must appear both
        // in the body and in the X-Order header.
        val confirmation = standIn.server.state().deliveries().single()
        assertEquals("ORD-5521" to "ORD-5521", confirmation.order() to confirmation.headers()["X-Order"])
        assertTrue(model.task.getVariableValue("api_response")!!.contains("\"confirmed\""))
    }

    /**
     * The URL and body come only from the preset variables, with no header variable set, and the
     * request must still arrive.
     */
    @Test
    fun anApiStepWithoutHeadersStillSendsItsRequest() {
        val menu = standIn.syncedMenu()
        val url = "http://127.0.0.1:8080/api/v1/deliveries/ORD-5521/confirm"
        val api = openAt(menu, 1005, 3, ApiStepActivity::class.java, "api_url" to url, "api_body" to "{\"order\":\"ORD-5521\"}")
        next(api, DynamicResourceList::class.java)
        assertEquals("ORD-5521", standIn.server.state().deliveries().single().order())
    }

    /**
     * A transition saved on the phone and then synced gives the server a history. The summary step
     * at 10 opens the instance list that shows it.
     */
    @Test
    fun aTaskSummaryShowsTheTaskHistoryHeldByTheServer() {
        val menu = standIn.syncedMenu()
        RepositoryFactory.getInstance().createTransitionRepository().save(Transition(1005, 1, 2, "Start:Delivery", 1000, 2000, 1))
        standIn.sync()
        val summary = openAt(menu, 1005, 10, InformationSummaryActivity::class.java)
        val history = next(summary, InstanceSummaryList::class.java)

        val row = boundRows(history, R.id.recycler_view)[0]
        val shown = views(row, TextView::class.java).joinToString(" ") { it.text }
        // Every TextView of the first bound row is joined into one string, so the check does not
        // depend on which view holds which value. The message shows that string on failure.
        assertTrue(shown, "Start:Delivery" in shown && "Ana Souza" in shown)
    }

    /**
     * Runs the inner workflow step, signs on the canvas and finishes the task. It then checks over
     * two syncs that the signature was uploaded and that the inner workflow's new task came down.
     */
    @Test
    fun anInnerWorkflowStartsItsTaskAndASignatureDrawnOnTheCanvasIsSent() {
        val menu = standIn.syncedMenu()
        // the step schedules a sync
        standIn.initializeWorkManager()
        val inner = openAt(menu, 1000, 9, InnerWorkflowActivity::class.java)
        val signature = next(inner, SignatureActivity::class.java)
        signOnCanvas(signature)
        signature.findViewById<View>(R.id.fab).performClick()
        next(next(signature, MilestoneActivity::class.java), FinishTaskActivity::class.java)

        standIn.sync()
        val sent = standIn.server.state().transitions().filter { it.taskNumber() == 1000 }
        // the drawn signature went to the blob storage, and the step's variable names it
        val blob = standIn.server.state().blobs().single()
        assertTrue(blob.content().isNotEmpty())
        assertTrue(blob.name() in sent.single { it.stepNumber() == 10 }.variables()["customer_signature"]!!)
        // A second sync is needed before the task created by the inner workflow (workflow 101,
        // number above 1006) is on the phone.
        standIn.sync()
        // the inner workflow's own task reached the phone
        assertTrue(tasks.retrieveAll().any { it.workflowNumber == 101 && it.taskNumber > 1006 })
    }

    /**
     * The synchronize step starts the sync screen for a result. The test plays that screen itself
     * and hands its result back.
     */
    @Test
    fun aSynchronizationStepSyncsThenGoesOn() {
        val menu = standIn.syncedMenu()
        val step = openAt(menu, 1003, 6, SynchronizeActivity::class.java)
        val request = shadowOf(step).nextStartedActivityForResult
        shadowOf(step).nextStartedActivity   // the same start, off the list of all starts
        // SyncActivity is shown with the exact intent the step sent, so the result goes back to
        // the matching request.
        val sync = ComposeTree.show(SyncActivity::class.java, request.intent)
        ComposeTree.waitUntil(60) { sync.isFinishing }
        // Delivers the sync screen's result code and intent to the step, as the system would when
        // the started activity finishes.
        shadowOf(step).receiveResult(request.intent, shadowOf(sync).resultCode, shadowOf(sync).resultIntent)
        // the address is looked up off the main thread, then the step goes on
        next(step, MilestoneActivity::class.java)
        // the step stores the device's public address in its variable
        assertTrue(model.task.variableMap.containsKey("sync_address"))
    }

    /**
     * Task 1002 step 5 builds its choices from a task variable; clicking one stores it and routes
     * to step 6.
     */
    @Test
    fun aListFromATaskVariableRoutesWithTheChosenLine() {
        val menu = standIn.syncedMenu()
        val choices = openAt(menu, 1002, 5, ListUniqueSelectionActivity::class.java)
        val guyWire = row(choices, R.id.recyclerView, 3) as TextView
        assertEquals("Guy wire", guyWire.text.toString())
        guyWire.performClick()
        // The route is taken off the click, so the test waits for the next start before reading
        // the step number.
        ComposeTree.waitUntil { shadowOf(choices).peekNextStartedActivity() != null }
        assertEquals(6, model.task.actualStepNumber)
        assertEquals("Guy wire", model.task.getVariableValue("component_to_replace"))
    }

    /**
     * Task 1002 step 4 refuses to go on with nothing chosen. The chosen items are then stored and
     * sent as one text.
     */
    @Test
    fun aMultipleChoiceListAsksForAChoiceAndSendsTheItemsChosen() {
        val menu = standIn.syncedMenu()
        val defects = openAt(menu, 1002, 4, ListMultipleSelectionActivity::class.java)
        defects.findViewById<View>(R.id.fab).performClick()
        assertEquals(defects.getString(R.string.online_check_list_required), ShadowToast.getTextOfLatestToast())
        // the first row is the list's title
        row(defects, R.id.recyclerView, 1).performClick()
        row(defects, R.id.recyclerView, 3).performClick()
        defects.findViewById<View>(R.id.fab).performClick()
        next(defects, ListUniqueSelectionActivity::class.java)
        // The two chosen items are joined with ";" in list order, not in click order or any other
        // order.
        assertEquals("Leaning pole;Loose cable", model.task.getVariableValue("defects"))
        standIn.sync()
        assertTrue(standIn.server.state().transitions().any { it.taskNumber() == 1002 && it.stepNumber() == 4 && it.variables()["defects"] == "Leaning pole;Loose cable" })
    }

    /**
     * Checks that the dynamic resource list only accepts a quantity within what is available,
     * writes the rest back to the resource, and that the next step's WebView loads its page with
     * headers.
     */
    @Test
    fun aDynamicResourceTakesOnlyAnAvailableQuantityAndTheBrowserOpensTheStepsPage() {
        val menu = standIn.syncedMenu()
        val list = openAt(menu, 1005, 4, DynamicResourceList::class.java)
        row(list, R.id.recycler_view, 0).findViewById<CompoundButton>(R.id.checkbox_select).isChecked = true
        // Each pass opens the quantity dialog on the first row, types the amount, confirms, and
        // waits for the dialog to close. The 20 comes first so the toast it leaves is still the
        // latest afterwards.
        for (typed in listOf("20", "5")) {
            row(list, R.id.recycler_view, 0).findViewById<View>(R.id.view_decrementer2).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            views(dialog.window!!.decorView, EditText::class.java).single().setText(typed)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ComposeTree.waitUntil { !dialog.isShowing }
        }
        // 12 are available: 20 is refused, 5 is taken
        assertEquals(list.getString(R.string.dynamic_resource_quantity_invalid), ShadowToast.getTextOfLatestToast())
        list.findViewById<View>(R.id.fab).performClick()
        val browser = next(list, BrowserActivity::class.java)
        val schema = RepositoryFactory.getInstance().createResourceMetadataRepository().findResourceByName("DeliveryItems")
        // Worked value: 12 available − 5 taken = 7 left for IT-01 in the stored resource data.
        assertEquals("7", ResourceDataCardFacade.getData(schema).single { it.identifier == "IT-01" }.resourceDatas["quantity"])

        val page = shadowOf(browser.findViewById<WebView>(R.id.webview))
        assertEquals("http://127.0.0.1:8080/docs/delivery-instructions?order=ORD-5521", page.lastLoadedUrl)
        assertTrue(page.lastAdditionalHttpHeaders.isNotEmpty())
    }

    /**
     * Task 14 starts locked. Confirming the unlock question must clear the lock both on the server
     * and in the local task.
     */
    @Test
    fun aLockedTaskIsUnlockedOnTheServerThenRuns() {
        val menu = standIn.syncedMenu()
        TaskExecuteUtil.execOs(menu, tasks.findTaskByTaskNumber(14), true)
        val question = next(menu, UnlockQuestionViewMaterialDesign::class.java)
        question.findViewById<View>(R.id.fab).performClick()
        ComposeTree.waitUntil { shadowOf(question).peekNextStartedActivity() != null }

        assertFalse(standIn.server.state().task(14).locked())
        assertFalse(tasks.findTaskByTaskNumber(14).isLocked)
    }

    /**
     * Task 15 is shared. Picking it and confirming the dialog must record the pick on the server
     * and clear the shared status locally.
     */
    @Test
    fun aSharedTaskIsPickedOnTheServerThenRuns() {
        val menu = standIn.syncedMenu()
        TaskExecuteUtil.execOs(menu, tasks.findTaskByTaskNumber(15), true)
        val question = next(menu, PickTaskQuestionViewMaterialDesign::class.java)
        question.findViewById<View>(R.id.fab).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ComposeTree.waitUntil { shadowOf(question).peekNextStartedActivity() != null }

        assertEquals("ana", standIn.server.state().task(15).pickedBy())
        assertFalse(tasks.findTaskByTaskNumber(15).isAtSharedStatus)
    }

    /**
     * Signs in without syncing and points the model at a task that is not stored, then checks that
     * the flow shows the not-found screen and that its FAB returns to the main menu.
     */
    @Test
    fun withoutATaskTheFlowShowsTaskNotFound() {
        standIn.signIn()
        val menu = ComposeTree.show(MainMenuActivity::class.java)
        // Drains every start the menu recorded, so the following start can only come from
        // getTaskBox.
        while (shadowOf(menu).nextStartedActivity != null) Unit
        // the task saved as current is gone (removed by a sync while the app was closed)
        model.task = com.alteren.osmobile.model.Task(404, 1, false, false, false, 0, hashMapOf(), 1, 0)
        // Nulls the static field named task through reflection after task 404 is assigned, so that
        // getTaskBox has no task object already in memory.
        ApplicationModel::class.java.getDeclaredField("task").apply { isAccessible = true }.set(null, null)

        FlowExecute.getTaskBox(menu)
        val notFound = next(menu, TaskNotFoundActivity::class.java)
        notFound.findViewById<View>(R.id.fab).performClick()
        assertEquals(MainMenuActivity::class.java.name, shadowOf(notFound).nextStartedActivity.component!!.className)
    }

    /**
     * Keeps, in the order ComposeTree.views returns them, only the views under the given root that
     * are instances of type.
     */
    private fun <T : View> views(view: View, type: Class<T>): List<T> = ComposeTree.views(view).filterIsInstance(type)
}

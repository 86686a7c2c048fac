/*
 * A single Robolectric test that walks the app from the permission gate through login, the first
 * sync, the main menu and its items, and the exit dialog. It then runs one task and syncs it, and
 * finally runs task 1000 through runInstallation with simulated GPS, NFC, scanner, camera and
 * signature input. CompanyServer runs on port 8080 for the whole walk and is stopped in finally.
 * Each screen passes through show, which prints its visible texts and, once the screen is laid
 * out, writes a PNG named after the step. Order matters: tasks are read only after the sync screen
 * finishes, and each following screen comes from the intent the previous one started.
 */
package com.alteren.osmobile

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alteren.osmobile.communication.sync.SyncActivity
import com.alteren.osmobile.flow.main_menu.MainMenuActivity
import com.alteren.osmobile.persistence.RepositoryFactory
import org.junit.Test
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.nfc.NfcAdapter
import androidx.appcompat.app.AlertDialog
import com.alteren.osmobile.kernel.ReaderModeWithoutCallback
import com.alteren.osmobile.kernel.TagConnection
import com.alteren.osmobile.kernel.TagWriter
import com.alteren.osmobile.kernel.cameraTakes
import com.alteren.osmobile.kernel.ndefTagFound
import com.alteren.osmobile.kernel.runTrackingService
import com.alteren.osmobile.kernel.signOnCanvas
import com.alteren.osmobile.ui.screens.BarCodeSimpleActivity
import com.alteren.osmobile.ui.screens.CaptureLocationServiceActivity
import com.alteren.osmobile.ui.screens.FinishTaskActivity
import com.alteren.osmobile.ui.screens.NFCActivity
import com.alteren.osmobile.ui.screens.NFCDialogActivity
import com.alteren.osmobile.ui.screens.ProximityStepActivity
import com.alteren.osmobile.util.TaskExecuteUtil
import org.robolectric.annotation.Config
import androidx.recyclerview.widget.RecyclerView
import com.alteren.osmobile.flow.camera_step.photo_step.PhotoCameraStepActivity
import com.alteren.osmobile.ui.screens.FormActivity
import com.alteren.osmobile.ui.screens.ListUniqueSelectionActivity
import com.alteren.osmobile.ui.screens.ResourceListUniqueSelectionActivity
import com.alteren.osmobile.ui.screens.SignatureActivity
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.server.CompanyServer
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app in its host (Robolectric) from the launcher, as a person would: prints what each
 * screen shows and saves a screenshot of it under target/screens. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ReaderModeWithoutCallback::class, TagConnection::class, TagWriter::class])
class AppStart {

    @Test
    fun start() {
        val gate = ComposeTree.show(PermissionLoginActivity::class.java)
        show("1-permission", gate)
        // The OK button makes the gate request permissions, which Robolectric records instead of
        // prompting.
        gate.findViewById<View>(R.id.button_ok).performClick()
        val asked = shadowOf(gate).lastRequestedPermission
        shadowOf(gate.application).grantPermissions(*asked.requestedPermissions)
        // IntArray gives one zero per permission, and zero is PackageManager.PERMISSION_GRANTED.
        // For example, three requested permissions give [0, 0, 0], all granted.
        gate.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size))

        val next = shadowOf(gate).nextStartedActivity
        // The next screen's class comes from the started intent, so the test follows whichever
        // activity the gate opens.
        val login = ComposeTree.show(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
        show("2-login", login)

        // signs in to the company server's stand-in (stubs/server) and opens the main menu, whose
        // first sync after a login brings the user's workflows and tasks
        val server = CompanyServer.start(8080)
        try {
            StandInServer.online()
            ComposeTree.type(login, login.getString(R.string.login), "ana")
            ComposeTree.type(login, login.getString(R.string.password), "ana123")
            ComposeTree.type(login, login.getString(R.string.company), "31")
            ComposeTree.clickDescribed(login, login.getString(R.string.menu))
            ComposeTree.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
            // setup takes the menu to resumed. Pausing it now and resuming it after the sync makes
            // it pass through onResume again once the tasks are stored.
            val menuScreen = Robolectric.buildActivity(MainMenuActivity::class.java, shadowOf(login).nextStartedActivity).setup()
            val menu = menuScreen.get()
            menuScreen.pause()
            // The menu starts the sync screen, so its intent is taken from the menu's started
            // activities.
            val sync = ComposeTree.show(SyncActivity::class.java, shadowOf(menu).nextStartedActivity)
            show("3-sync", sync)
            ComposeTree.waitUntil(60) { sync.isFinishing }
            // Read straight from the repository, so the later waits know which names and titles
            // the screens must show.
            val tasks = RepositoryFactory.getInstance().createTaskRepository().retrieveAll()
            println("== tasks on the phone: " + tasks.joinToString { "${it.taskNumber} (${it.workflowName})" })
            menuScreen.resume()
            // minOf throws on an empty list, so this also fails when the sync brought no tasks.
            // Otherwise, the alphabetically first workflow name must be on screen.
            ComposeTree.waitUntil { tasks.minOf { it.workflowName } in ComposeTree.texts(menu) }
            show("4-main-menu", menu)

            // the menu tab, and the screens its items open: about, the settings' gate, the ones
            // below, exit
            ComposeTree.clickDescribed(menu, menu.getString(R.string.menu))
            ComposeTree.waitUntil { menu.findViewById<View>(R.id.menu_list) != null }
            show("5-menu-tab", menu)
            val about = ComposeTree.show(AboutActivity::class.java)
            show("6-about", about)
            show("7-settings-gate", ComposeTree.show(SettingLoginActivity::class.java))
            // the menu items that call the stand-in: availability, customers, find tasks, productivity
            for ((item, name) in listOf(R.string.availability_management to "7a-availability", R.string.customers to "7b-customers",
                    R.string.find to "7c-find", R.string.productivity to "7d-productivity")) {
                // Each item starts an activity from the menu; that intent is taken and the screen
                // is shown from it.
                StandInServer.tapMenuItem(menu, menu.getString(item))
                val intent = shadowOf(menu).nextStartedActivity
                val screen = ComposeTree.show(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
                // A wall-clock pause: the condition turns true once 1500 ms have passed, which
                // leaves time for the server's answer to reach the screen.
                val answered = System.currentTimeMillis() + 1500
                ComposeTree.waitUntil { System.currentTimeMillis() > answered }
                show(name, screen)
            }
            // about is only the dialog's Context. The texts are read from the dialog's window,
            // since a dialog is not an Activity that show accepts.
            ExitAppDialog(about)
            ComposeTree.waitUntil { ShadowDialog.getLatestDialog() != null }
            val exit = ShadowDialog.getLatestDialog()
            println("== 8-exit (dialog): " + viewTexts(exit.window!!.decorView).joinToString(" | "))
            exit.dismiss()

            // runs the first task from the all-tasks list to its end, then syncs what it recorded
            ComposeTree.clickDescribed(menu, menu.getString(R.string.tasks))
            ComposeTree.waitUntil { tasks.minOf { it.workflowName } in ComposeTree.texts(menu) }
            ComposeTree.clickDescribed(menu, menu.getString(R.string.show_os))
            // The first stored task's os_title_var value is the text the list row shows, and it is
            // the one clicked.
            val title = tasks.first().getVariableValue("os_title_var")
            ComposeTree.waitUntil { title in ComposeTree.texts(menu) }
            // Drains the intents started earlier, so the next one taken is the task's first step.
            while (shadowOf(menu).nextStartedActivity != null) continue
            ComposeTree.clickText(menu, title)
            var screen: Activity = menu
            // Four steps, numbered 9 to 12 in the screenshots, each screen's intent coming from
            // the one before.
            for (n in 9..12) {
                ComposeTree.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
                val intent = shadowOf(screen).nextStartedActivity
                screen = ComposeTree.show(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
                show("$n-task", screen)
                // The safe calls let screens without an edit_text or a fab pass through unchanged.
                screen.findViewById<EditText>(R.id.edit_text)?.setText("Seal replaced")
                screen.findViewById<View>(R.id.fab)?.performClick()
            }
            // A second sync sends the steps just recorded, and the transitions printed next are
            // what the server then holds.
            val again = ComposeTree.show(SyncActivity::class.java)
            ComposeTree.waitUntil(60) { again.isFinishing }
            println("== the stand-in holds: " + server.state().transitions()
                .joinToString { "task ${it.taskNumber()} step ${it.stepNumber()} -> ${it.nextStepNumber()} ${it.variables()}" })

            // then the Installation task, whose steps use the phone's devices: here Robolectric's GPS
            // and NFC adapter, and the results the scanner and camera apps would hand back
            runInstallation(menu)
            val last = ComposeTree.show(SyncActivity::class.java)
            ComposeTree.waitUntil(60) { last.isFinishing }
            println("== the stand-in holds for task 1000: " + server.state().transitions().filter { it.taskNumber() == 1000 }
                .joinToString { "step ${it.stepNumber()} -> ${it.nextStepNumber()} ${it.variables().keys}" })
        } finally {
            server.stop()
        }
    }

    /**
     * Sets up device state and starts task 1000, then handles each screen the task opens until
     * FinishTaskActivity appears. Screenshots are numbered from 13 on, after the first task's 12.
     */
    private fun runInstallation(menu: Activity) {
        val app = menu.application
        StandInServer().initializeWorkManager()   // the inner workflow's step schedules a sync
        // Enabled before execOs, so the steps find the devices ready from their first screen.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        val tasks = RepositoryFactory.getInstance().createTaskRepository()
        // Drops the intents left by the earlier task, so the loop below starts with this task's
        // first screen.
        while (shadowOf(menu).nextStartedActivity != null) continue
        TaskExecuteUtil.execOs(menu, tasks.findTaskByTaskNumber(1000), true)
        var screen: Activity = menu
        var n = 13
        // The loop ends only after FinishTaskActivity has gone through the else branch, so the
        // finish screen is shown and its fab clicked like any other.
        while (screen !is FinishTaskActivity) {
            ComposeTree.waitUntil(30) { shadowOf(screen).peekNextStartedActivity() != null }
            val intent = shadowOf(screen).nextStartedActivity
            // the first task's finish screen returns to the menu late; the menu stays where it is
            if (intent.component!!.className == MainMenuActivity::class.java.name) continue
            screen = ComposeTree.show(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            when (screen) {
                is ProximityStepActivity -> {
                    runTrackingService()
                    Gps.fix(-23.5700, -46.6559)
                    // The largest text on screen leaves its initial dash once the first fix is
                    // processed.
                    ComposeTree.waitUntil { ComposeTree.views(screen.window.decorView).filterIsInstance<TextView>().maxBy { it.textSize }.text != "-" }
                    show("$n-installation", screen)
                    // Ten simulated seconds separate the two fixes, and the second is 0.0085
                    // degrees of latitude further north.
                    ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
                    Gps.fix(-23.5615, -46.6559)
                }
                is CaptureLocationServiceActivity -> {
                    // Sixty simulated seconds pass before the fix, then the test waits for
                    // layout_gps_ok to become visible.
                    ShadowSystemClock.advanceBy(Duration.ofSeconds(60))
                    Gps.fix(-23.5614, -46.6559)
                    ComposeTree.waitUntil { screen.findViewById<View>(R.id.layout_gps_ok).visibility == View.VISIBLE }
                    show("$n-installation", screen)
                    screen.findViewById<View>(R.id.fab).performClick()
                }
                is BarCodeSimpleActivity -> {
                    // The scanner intent that the screen started is answered with RESULT_OK and a
                    // SCAN_RESULT extra, the way a scanner app's result would arrive.
                    val scan = shadowOf(screen).nextStartedActivity
                    shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "SN-4471"))
                    show("$n-installation", screen)
                    screen.findViewById<View>(R.id.fab).performClick()
                }
                is NFCActivity -> {
                    show("$n-installation", screen)
                    screen.findViewById<View>(R.id.button_nfc).performClick()
                    val asked = shadowOf(screen).nextStartedActivity
                    // The NFC dialog the screen asked for is built from that intent and given a
                    // found tag through newIntent. Its result code and intent are then passed back
                    // to the step.
                    val writer = Robolectric.buildActivity(NFCDialogActivity::class.java, asked).setup()
                    writer.newIntent(ndefTagFound(2))
                    shadowOf(screen).receiveResult(asked, shadowOf(writer.get()).resultCode, shadowOf(writer.get()).resultIntent)
                    // The fab click raises an AlertDialog, which is then confirmed with its
                    // positive button.
                    screen.findViewById<View>(R.id.fab).performClick()
                    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                }
                is ResourceListUniqueSelectionActivity, is ListUniqueSelectionActivity<*> -> {
                    val rows = screen.findViewById<RecyclerView>(R.id.recyclerView)
                    // Waits until the second row, at adapter position 1, is bound before clicking
                    // it.
                    ComposeTree.waitUntil { rows.findViewHolderForAdapterPosition(1) != null }
                    show("$n-installation", screen)
                    rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
                }
                is FormActivity -> {
                    // two pages: the first goes on with "next", the last with the confirm button
                    for ((value, button) in listOf("-65.5" to R.id.button_next, "12" to R.id.fab)) {
                        // The first EditText gets -65.5 on the first page and 12 on the second,
                        // and each page is left through its own button.
                        ComposeTree.views(screen.window.decorView).filterIsInstance<EditText>().first().setText(value)
                        show("$n-installation", screen)
                        screen.findViewById<View>(button).performClick()
                    }
                    ComposeTree.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
                    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                }
                is PhotoCameraStepActivity -> {
                    // A 1080 by 1920 bitmap filled with one colour is handed in as the taken
                    // photo, and the fab becomes visible once the step has it.
                    cameraTakes(screen, Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366AA.toInt()) }, 90)
                    val confirm = screen.findViewById<View>(R.id.fab)
                    ComposeTree.waitUntil(30) { confirm.visibility == View.VISIBLE }
                    show("$n-installation", screen)
                    confirm.performClick()
                }
                is SignatureActivity -> {
                    signOnCanvas(screen)
                    show("$n-installation", screen)
                    screen.findViewById<View>(R.id.fab).performClick()
                }
                else -> {
                    show("$n-installation", screen)
                    screen.findViewById<View>(R.id.fab)?.performClick()
                }
            }
            n++
        }
    }

    private fun show(name: String, activity: Activity) {
        // Texts come from both the View tree and ComposeTree.texts, so screens of either kind are
        // printed.
        val root = activity.window.decorView
        val texts = viewTexts(root) + ComposeTree.texts(activity)
        println("== $name (${activity.javaClass.simpleName}): ${texts.joinToString(" | ")}")
        // A window that is not yet laid out has width 0, and Bitmap.createBitmap rejects a zero
        // size, so such a screen is printed without a screenshot.
        if (root.width == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored, and use closes the stream even when
        // compress fails.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE hides its whole subtree, and
     * blank TextView texts are dropped.
     */
    private fun viewTexts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { viewTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

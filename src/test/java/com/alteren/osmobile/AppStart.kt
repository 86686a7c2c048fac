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
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.server.CompanyServer
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app in its host (Robolectric) from the launcher, as a person would: prints what each
 * screen shows and saves a screenshot of it under target/screens. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val gate = ComposeTree.show(PermissionLoginActivity::class.java)
        show("1-permission", gate)
        gate.findViewById<View>(R.id.button_ok).performClick()
        val asked = shadowOf(gate).lastRequestedPermission
        shadowOf(gate.application).grantPermissions(*asked.requestedPermissions)
        gate.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size))

        val next = shadowOf(gate).nextStartedActivity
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
            val menuScreen = Robolectric.buildActivity(MainMenuActivity::class.java, shadowOf(login).nextStartedActivity).setup()
            val menu = menuScreen.get()
            menuScreen.pause()
            val sync = ComposeTree.show(SyncActivity::class.java, shadowOf(menu).nextStartedActivity)
            show("3-sync", sync)
            ComposeTree.waitUntil(60) { sync.isFinishing }
            val tasks = RepositoryFactory.getInstance().createTaskRepository().retrieveAll()
            println("== tasks on the phone: " + tasks.joinToString { "${it.taskNumber} (${it.workflowName})" })
            menuScreen.resume()
            ComposeTree.waitUntil { tasks.minOf { it.workflowName } in ComposeTree.texts(menu) }
            show("4-main-menu", menu)

            // the menu tab, and the screens its items open: about, the settings' gate, exit
            ComposeTree.clickDescribed(menu, menu.getString(R.string.menu))
            ComposeTree.waitUntil { menu.findViewById<View>(R.id.menu_list) != null }
            show("5-menu-tab", menu)
            show("6-about", ComposeTree.show(AboutActivity::class.java))
            show("7-settings-gate", ComposeTree.show(SettingLoginActivity::class.java))
            ExitAppDialog(menu)
            ShadowLooper.idleMainLooper()
            val exit = ShadowDialog.getLatestDialog()
            println("== 8-exit (dialog): " + viewTexts(exit.window!!.decorView).joinToString(" | "))
            exit.dismiss()

            // runs the first task from the all-tasks list to its end, then syncs what it recorded
            ComposeTree.clickDescribed(menu, menu.getString(R.string.tasks))
            ComposeTree.waitUntil { tasks.minOf { it.workflowName } in ComposeTree.texts(menu) }
            ComposeTree.clickDescribed(menu, menu.getString(R.string.show_os))
            val title = tasks.first().getVariableValue("os_title_var")
            ComposeTree.waitUntil { title in ComposeTree.texts(menu) }
            while (shadowOf(menu).nextStartedActivity != null) continue
            ComposeTree.clickText(menu, title)
            var screen: Activity = menu
            for (n in 9..12) {
                ComposeTree.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
                val intent = shadowOf(screen).nextStartedActivity
                screen = ComposeTree.show(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
                show("$n-task", screen)
                screen.findViewById<EditText>(R.id.edit_text)?.setText("Seal replaced")
                screen.findViewById<View>(R.id.fab)?.performClick()
            }
            val again = ComposeTree.show(SyncActivity::class.java)
            ComposeTree.waitUntil(60) { again.isFinishing }
            println("== the stand-in holds: " + server.state().transitions()
                .joinToString { "task ${it.taskNumber()} step ${it.stepNumber()} -> ${it.nextStepNumber()} ${it.variables()}" })
        } finally {
            server.stop()
        }
    }

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        val texts = viewTexts(root) + ComposeTree.texts(activity)
        println("== $name (${activity.javaClass.simpleName}): ${texts.joinToString(" | ")}")
        if (root.width == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
    }

    private fun viewTexts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { viewTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

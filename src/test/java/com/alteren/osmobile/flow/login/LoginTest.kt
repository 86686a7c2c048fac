/*
 * Types the user, password and company into the login screen through ComposeTree and taps enter,
 * then checks the stored authentication and the dialogs against the CompanyServer the rule starts.
 * Results arrive asynchronously, so each test waits for a started activity or a showing dialog
 * before asserting. The third test seeds a different stored user and one task, then checks that
 * confirming the change of user replaces the user and removes the old task.
 */
package com.alteren.osmobile.flow.login

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.R
import com.alteren.osmobile.StandInServer
import com.alteren.osmobile.flow.main_menu.MainMenuActivity
import com.alteren.osmobile.model.Authentication
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.persistence.RepositoryFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Signing in to the company server's stand-in from the login screen. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val standIn = StandInServer()
    private val repositories = RepositoryFactory.getInstance()

    @Test
    fun serverUserSignsInAndReachesTheMainMenu() {
        val login = signIn("ana", "ana123")

        ComposeTree.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainMenuActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        val stored = repositories.createAuthenticationRepository().allElements.single()
        assertEquals("ana", stored.userLogin)
        // subscriberId must be filled in with a value above zero after signing in.
        assertTrue(stored.subscriberId > 0)
    }

    @Test
    fun wrongPasswordShowsTheLoginFailMessage() {
        val login = signIn("ana", "wrong")

        assertEquals(login.getString(R.string.message_login_fail), dialogMessage())
        // A failed login stores nothing.
        assertTrue(repositories.createAuthenticationRepository().allElements.isEmpty())
    }

    @Test
    fun anotherUserIsAskedToChangeUserAndTheOldDataGoes() {
        repositories.createAuthenticationRepository().save(
            Authentication("bruno", "bruno123", 31, 7, "http://127.0.0.1:8080/", "m", "4.8.6", 0, -1))
        // This task belongs to the stored user's data, which the change of user must delete.
        repositories.createTaskRepository().save(Task(555, 1, false, false, false, 0, hashMapOf(), 1, 0))
        val login = signIn("ana", "ana123")

        assertEquals(login.getString(R.string.change_user_message), dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The started activity marks that the login has finished its work after the confirmation.
        ComposeTree.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals("ana", repositories.createAuthenticationRepository().allElements.single().userLogin)
        assertEquals(null, repositories.createTaskRepository().findTaskByTaskNumber(555))
    }

    private fun signIn(user: String, password: String): Activity {
        val login = ComposeTree.show(LoginActivity::class.java)
        // The fields are composed asynchronously, so typing waits until the login label is shown.
        ComposeTree.waitUntil { ComposeTree.texts(login).contains(login.getString(R.string.login)) }
        ComposeTree.type(login, login.getString(R.string.login), user)
        ComposeTree.type(login, login.getString(R.string.password), password)
        ComposeTree.type(login, login.getString(R.string.company), "31")
        // Enter is the node whose content description is the menu string, as in StartTest.
        ComposeTree.clickDescribed(login, login.getString(R.string.menu))
        return login
    }

    private fun dialogMessage(): String {
        // The safe cast keeps the wait going while the latest dialog is not yet an AlertDialog,
        // instead of throwing.
        ComposeTree.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    }
}

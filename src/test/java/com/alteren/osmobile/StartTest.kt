/*
 * Starts from the permission gate with no server and no stored user, answers its permission
 * request as granted, and checks that the login screen follows with its three field labels. A
 * second test opens the login screen directly and taps enter with nothing typed. No StandInServer
 * rule is used, so nothing here reaches a server.
 */
package com.alteren.osmobile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alteren.osmobile.flow.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The start: the permission gate, then the login screen and its empty-field message. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherGrantsPermissionsThenOpensLoginWithItsFields() {
        val gate = ComposeTree.show(PermissionLoginActivity::class.java)
        assertEquals(gate.getString(R.string.welcome_to_prime_builder),
            gate.findViewById<TextView>(R.id.text_view_title).text.toString())

        gate.findViewById<View>(R.id.button_ok).performClick()
        val asked = shadowOf(gate).lastRequestedPermission
        // A zero-filled IntArray holds PERMISSION_GRANTED (0) for every requested permission, so
        // the gate sees them all granted and moves on.
        gate.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size))

        val next = shadowOf(gate).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = openLogin(next)
        val shown = ComposeTree.texts(login)
        for (label in listOf(R.string.login, R.string.password, R.string.company)) {
            assertTrue("texts were $shown", login.getString(label) in shown)
        }
    }

    @Test
    fun enterWithEmptyFieldsShowsTheEmptyFieldMessage() {
        val login = openLogin(Intent())
        // Enter is the node whose content description is the menu string.
        ComposeTree.clickDescribed(login, login.getString(R.string.menu))
        // Idling the main looper lets the dialog appear before it is read.
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(login.getString(R.string.message_login_empty),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    /**
     * Shows LoginActivity with the given intent, then idles the main looper so its texts exist
     * before the test reads them.
     */
    private fun openLogin(intent: Intent): Activity {
        val login = ComposeTree.show(LoginActivity::class.java, intent)
        ShadowLooper.idleMainLooper()
        return login
    }
}

package com.alteren.osmobile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alteren.osmobile.flow.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The start: the permission gate, then the login screen and its empty-field message. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherGrantsPermissionsThenOpensLoginWithItsFields() {
        val gate = Robolectric.buildActivity(PermissionLoginActivity::class.java).setup().get()
        assertEquals(gate.getString(R.string.welcome_to_prime_builder),
            gate.findViewById<TextView>(R.id.text_view_title).text.toString())

        gate.findViewById<View>(R.id.button_ok).performClick()
        val asked = shadowOf(gate).lastRequestedPermission
        gate.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size))

        val next = shadowOf(gate).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = openLogin(next)
        val shown = texts(login)
        for (label in listOf(R.string.login, R.string.password, R.string.company)) {
            assertTrue("texts were $shown", login.getString(label) in shown)
        }
    }

    @Test
    fun enterWithEmptyFieldsShowsTheEmptyFieldMessage() {
        val login = openLogin(Intent())
        val enter = clickables(login).first { login.getString(R.string.menu) in descriptions(it) }
        enter.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(login.getString(R.string.message_login_empty),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    private fun openLogin(intent: Intent): Activity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return login
    }

    private fun roots(v: View): List<RootForTest> =
        (if (v is RootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun allNodes(a: Activity) =
        roots(a.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun texts(a: Activity) =
        allNodes(a).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun clickables(a: Activity) =
        allNodes(a).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

    private fun descriptions(n: SemanticsNode): List<String> =
        nodes(n).flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList() }
}

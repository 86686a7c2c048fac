/*
 * Drives the Availability screen under Robolectric: it opens the screen from the menu, marks the
 * user unavailable with a reason and a justification, checks what the server state stored, then
 * shows the screen again and checks that it reads the unavailable state back. The views and shows
 * lambdas walk the window's view tree again on each call, so they find views added after the first
 * composition. Because shows reads the var screen, it follows whichever activity is current.
 */
package com.alteren.osmobile

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The menu tab's Availability item, against the server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class AvailabilityTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun anUnavailabilityWithItsReasonIsSetOnTheServerAndReadBack() {
        val menu = standIn.syncedMenu()
        StandInServer.tapMenuItem(menu, menu.getString(R.string.availability_management))
        var screen = ComposeTree.show(AvailabilityActivity::class.java, shadowOf(menu).nextStartedActivity)
        val views = { ComposeTree.views(screen.window.decorView) }
        val shows = { text: Int -> views().filterIsInstance<TextView>().any { it.text.toString() == screen.getString(text) } }
        ComposeTree.waitUntil { shows(R.string.availability_you_are_available) }

        // unavailable for one of the company's reasons, with a justification
        val reasons = views().filterIsInstance<Spinner>().single()
        // Waits until all three reasons have loaded, so that selecting position 1 below picks a
        // definite reason: the one the server is expected to store as "Vehicle breakdown".
        ComposeTree.waitUntil { reasons.adapter.count == 3 }
        views().filterIsInstance<SwitchCompat>().single().isChecked = false
        reasons.setSelection(1)
        views().filterIsInstance<EditText>().single().setText("Flat tyre")
        // The last Button in view-tree order is the one clicked, and the toast below confirms the
        // update went through.
        views().filterIsInstance<Button>().last().performClick()
        ComposeTree.waitUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.availability_updated) }
        // The three stored fields are compared as one Triple, so a failure shows every mismatch at
        // once.
        val stored = standIn.server.state().availability("ana")
        assertEquals(Triple(false, "Vehicle breakdown", "Flat tyre"), Triple(stored.available(), stored.reason(), stored.justification()))

        // read back when the screen opens again
        screen = ComposeTree.show(AvailabilityActivity::class.java)
        // Since screen was reassigned above, shows now compares against the new activity's views.
        ComposeTree.waitUntil { shows(R.string.availability_you_are_unavailable) }
    }
}

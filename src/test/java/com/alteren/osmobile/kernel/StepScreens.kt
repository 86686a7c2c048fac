/*
 * Drives a synced task's step screens under Robolectric. openAt saves the task with a chosen step
 * and variables, runs it from the menu, and then hands over to next, which takes the started
 * screen off the menu's shadow and checks its class. The other helpers stand in for what lies
 * outside a step screen (the signature canvas, an NFC tag, the camera app, the tracking service),
 * or reach into a screen's RecyclerView. Each started-activity helper takes its intent off the
 * Robolectric queue, so calls must follow the order in which the screens start things.
 */
package com.alteren.osmobile.kernel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.FrameLayout
import com.alteren.osmobile.ui.screens.AutoCheckStepService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alteren.osmobile.CanvasActivity
import com.alteren.osmobile.DrawView
import com.alteren.osmobile.R
import org.robolectric.fakes.RoboMenuItem
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.util.TaskExecuteUtil
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

// Step screens of a synced task, shared by the tests that run tasks.

/** Opens a synced task at one of its steps, as if it had been run up to there. */
internal fun openAt(menu: Activity, number: Int, step: Int, expected: Class<out Activity>, vararg variables: Pair<String, String>): Activity {
    val tasks = RepositoryFactory.getInstance().createTaskRepository()
    val task = tasks.findTaskByTaskNumber(number)
    // The stored copy is changed and saved first, so the later lookup reads back the step and
    // variables from the repository.
    task.actualStepNumber = step
    variables.forEach { (name, value) -> task.setVariable(name, value) }
    tasks.save(task)
    // execOs gets a freshly loaded task, not the object edited above.
    TaskExecuteUtil.execOs(menu, tasks.findTaskByTaskNumber(number), false)
    return next(menu, expected)
}

/** Shows the screen that the given one started, which has to be of the expected type. */
internal fun next(from: Activity, expected: Class<out Activity>): Activity {
    // Peeking leaves the intent queued until one exists; only then does nextStartedActivity remove
    // it, so the next call sees the following start.
    ComposeTree.waitUntil { shadowOf(from).peekNextStartedActivity() != null }
    val intent = shadowOf(from).nextStartedActivity
    // Comparing class names gives a readable failure, and component!! throws if the started intent
    // has no explicit component.
    assertEquals(expected.name, intent.component!!.className)
    return ComposeTree.show(expected, intent)
}

/** A signature step's canvas: opened from the step, a stroke drawn, OK, handed back to the step. */
internal fun signOnCanvas(signature: Activity) {
    signature.findViewById<View>(R.id.fab).performClick()
    // The canvas intent is taken right after the click, without waiting.
    val request = shadowOf(signature).nextStartedActivity
    val canvas = ComposeTree.show(CanvasActivity::class.java, request)
    // single() fails unless the canvas holds exactly one DrawView.
    val pad = ComposeTree.views(canvas.window.decorView).filterIsInstance<DrawView>().single()
    // The three events run from (10,10) through (60,60) to (120,120), one diagonal stroke, with
    // zero down time, event time and meta state.
    for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 120f)) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0))
    }
    canvas.onOptionsItemSelected(RoboMenuItem(R.id.action_ok))
    // Only the canvas's result code goes back to the step; the data intent is null.
    shadowOf(signature).receiveResult(request, shadowOf(canvas).resultCode, null)
}

/** An NDEF tag (tag technology 6) as the system hands it to the app: read-only (card state 1) or writable (2). */
internal fun ndefTagFound(cardState: Int): Intent {
    // Ndef reads these keys from the extras bundle at the same index as its technology in the tech
    // list, so this one bundle belongs to the single technology 6.
    val extras = Bundle().apply { putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137); putInt(Ndef.EXTRA_NDEF_CARDSTATE, cardState); putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2) }
    return Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(byteArrayOf(4, 71), intArrayOf(6), arrayOf(extras), 0L))
}

/** The laid-out row at a position of a screen's list (row click handlers ask the list for the position). */
internal fun row(screen: Activity, list: Int, position: Int): View {
    val rows = screen.findViewById<RecyclerView>(list)
    // findViewHolderForAdapterPosition stays null until the row at that position has been laid
    // out.
    ComposeTree.waitUntil { rows.findViewHolderForAdapterPosition(position) != null }
    return rows.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Every row of a screen's list, each bound by the list's own adapter (on screen or not), once it has rows. */
internal fun boundRows(screen: Activity, list: Int): List<View> {
    @Suppress("UNCHECKED_CAST")
    val rows = screen.findViewById<RecyclerView>(list).adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    ComposeTree.waitUntil { rows.itemCount > 0 }
    // Each position gets a new holder of its own view type, bound by the adapter, so mixed row
    // layouts come back in adapter order; the unattached FrameLayout only serves as parent for
    // inflation.
    return (0 until rows.itemCount).map { rows.createViewHolder(FrameLayout(screen), rows.getItemViewType(it)).apply { rows.bindViewHolder(this, it) }.itemView }
}

/** The camera app, asked by a photo step's camera button: writes the photo to the URI the step hands it and returns. */
internal fun cameraTakes(screen: Activity, photo: Bitmap, quality: Int) {
    screen.findViewById<View>(R.id.b_camera).performClick()
    ComposeTree.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
    val camera = shadowOf(screen).nextStartedActivity
    // The JPEG goes to the EXTRA_OUTPUT URI through the screen's own content resolver; quality is
    // Bitmap.compress's 0–100 scale.
    screen.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { photo.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    // The result carries no data intent, so the photo exists only in the file written above.
    shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
}

/** The arrival-tracking service a step screen started, run as the system runs it. */
internal fun runTrackingService() {
    // The service intent is taken from the application's shadow queue, then the service is created
    // and started with flags 0 and start id 1.
    Robolectric.buildService(AutoCheckStepService::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService).create().startCommand(0, 1)
}

/*
 * Helps Robolectric tests read and drive Compose screens. roots finds every RootForTest in a view
 * tree; allNodes lays those roots out and flattens their unmerged semantics trees; texts, click
 * and type then search that flat list. show and waitUntil run the main looper with the
 * choreographer paused, so an endless animation cannot keep it busy. restartUiDispatcher resets
 * state that Compose keeps across tests, and must run before a test shows Compose screens.
 */
package com.alteren.osmobile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/** Reads what Compose shows in an activity's windows through the semantics tree. */
object ComposeTree {

    /**
     * A depth-first walk that keeps every view that is a RootForTest, in tree order. It keeps
     * searching below a root too, so nested roots are also found.
     */
    private fun roots(v: View): List<RootForTest> =
        (if (v is RootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())

    /** A view and all the views under it. */
    fun views(view: View): List<View> =
        listOf(view) + (if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList())

    /**
     * Pre-order flattening of a node and all its descendants. Because the tree is unmerged, each
     * child keeps its own text and actions.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /**
     * Robolectric draws no frames, and Compose lays out an interop view's new content (such as a
     * fragment added to a container) when it draws, so each root is laid out here as Compose's own
     * test rule does.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun allNodes(a: Activity): List<SemanticsNode> {
        // Every root is laid out once, then roots is called again and each root is laid out once
        // more just before it is read. A root that only appeared during the first pass is
        // therefore still found and laid out.
        roots(a.window.decorView).forEach { it.measureAndLayoutForTest() }
        return roots(a.window.decorView).flatMap { it.measureAndLayoutForTest(); nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * Joins each node's Text entries with its EditableText, so the list holds both labels and what
     * fields contain. Nodes with neither add nothing.
     */
    fun texts(a: Activity): List<String> =
        allNodes(a).flatMap { n ->
            (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }

    /** Clicks the clickable node that holds the given content description. */
    fun clickDescribed(a: Activity, description: String) = click(a) { description in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }

    /** Clicks the clickable node that shows the given text. */
    fun clickText(a: Activity, text: String) = click(a) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }

    private fun click(a: Activity, holds: (SemanticsNode) -> Boolean) {
        // Takes the first clickable node, in pre-order, whose own subtree holds a match, so an
        // outer clickable container wins over a clickable inside it. first throws
        // NoSuchElementException when nothing matches.
        val node = allNodes(a).first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && nodes(n).any(holds) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Types into the text field that shows the given label. */
    fun type(a: Activity, label: String, text: String) {
        // The label must equal a whole Text entry somewhere under a node that accepts SetText; a
        // partial label finds nothing, and first then throws.
        val node = allNodes(a).first { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null &&
                nodes(n).any { label in (it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList()) }
        }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /**
     * Compose's main-thread dispatcher lives as long as the JVM, while Robolectric empties the
     * main looper after each test: a dispatch posted then is lost and leaves the dispatcher
     * waiting for it, so no later test would recompose. Called before each test that shows
     * Compose screens.
     */
    fun restartUiDispatcher() {
        // Takes Compose's main dispatcher out of its coroutine context by the
        // ContinuationInterceptor key.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            // Clearing both private flags by reflection lets the dispatcher schedule itself again.
            // getDeclaredField throws if either name does not exist in AndroidUiDispatcher.
            AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
        }
        // An empty runnable is enough to make the dispatcher post a fresh dispatch to the current
        // main looper.
        dispatcher.dispatch(EmptyCoroutineContext, Runnable { })
    }

    /**
     * Builds and shows an activity with the choreographer paused: a screen may show an endless
     * progress animation, which a running choreographer would never let the looper finish.
     */
    fun <T : Activity> show(type: Class<T>, intent: Intent? = null): T {
        ShadowChoreographer.setPaused(true)
        try {
            // setup() runs the activity through create, start, resume and visible while the
            // choreographer is paused. The finally block unpauses it even if setup throws.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // a few frames' time, for Compose to compose and lay out the first screen
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            return activity
        } finally {
            ShadowChoreographer.setPaused(false)
        }
    }

    /**
     * Runs the main looper, 20 ms of its clock a turn, until the condition holds (work on other
     * threads goes on meanwhile). A paused choreographer draws a frame only when the clock passes
     * it, so an endless animation such as a progress spinner cannot keep the looper busy.
     */
    fun waitUntil(seconds: Int = 20, condition: () -> Boolean) {
        ShadowChoreographer.setPaused(true)
        try {
            // The deadline uses the wall clock, not the looper's clock: the default of 20 seconds
            // sets it 20000 ms ahead.
            val end = System.currentTimeMillis() + seconds * 1000L
            while (!condition()) {
                // The condition is tested before any idling, so a condition that already holds
                // returns at once. A condition still false past the deadline raises
                // IllegalStateException "timed out".
                check(System.currentTimeMillis() < end) { "timed out" }
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                // The real sleep gives background threads, such as network calls, time to post
                // their results to the main looper.
                Thread.sleep(20)
            }
        } finally {
            ShadowChoreographer.setPaused(false)
        }
    }
}

package com.alteren.osmobile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Reads what Compose shows in an activity's windows through the semantics tree. */
object ComposeTree {

    private fun roots(v: View): List<RootForTest> =
        (if (v is RootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    fun allNodes(a: Activity): List<SemanticsNode> =
        roots(a.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    fun texts(a: Activity): List<String> =
        allNodes(a).flatMap { n ->
            (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }

    /** Clicks the clickable node that holds the given content description. */
    fun clickDescribed(a: Activity, description: String) {
        val node = allNodes(a).first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                nodes(n).any { description in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }
}

/*
 * Renders three WorkflowGroupCard samples in a Column with 8 dp between them. Each sample is built
 * from a hand-made Workflow and given empty callbacks, so toggling, clicking or long-clicking does
 * nothing. The first card has two tasks attached and is expanded. The second keeps the constructed
 * tasks value and is collapsed. The third is expanded and differs from the second only in its
 * title and its sixth constructor argument.
 */
package com.alteren.osmobile.flow.main_list.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

import com.alteren.osmobile.model.Task
import com.alteren.osmobile.model.Workflow

import java.util.HashMap

@Composable
private fun workflowGroupCardLambda(): Unit {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val workflow = Workflow(
            1234,
            10,
            "workflowString",
            "Workflow Example",
            false,
            false,
            null
        ).apply {
            // Tasks are assigned after construction through apply. Both tasks carry 1234 in the
            // same position as the workflow's first argument, and they differ in their first three
            // values.
            tasks = listOf(
                Task(56678, 3, false, false, false, -1L, HashMap<String, String>(), 1234, 1),
                Task(534675675, 23, true, false, false, -1L, HashMap<String, String>(), 1234, 1)
            )
        }

        WorkflowGroupCard(
            workflow = workflow,

            isExpanded = true,
            onToggleExpand = {},

            onTaskClick = {},
            onLongTaskClick = {},
        )

        val workflow1 = Workflow(
            1234,
            10,
            "workflowString",
            "Workflow Example (Foi gerado uma nova versão)",
            false,
            false,
            null
        )

        WorkflowGroupCard(
            workflow = workflow1,

            isExpanded = false,
            onToggleExpand = {},

            onTaskClick = {},
            onLongTaskClick = {},
        )

        val workflow2 = Workflow(
            1234,
            10,
            "workflowString",
            "Workflow Test",
            false,
            true,
            null
        )

        // Like the first card this is expanded, but its tasks are never assigned and the sixth
        // Workflow argument is true.
        WorkflowGroupCard(
            workflow = workflow2,

            isExpanded = true,
            onToggleExpand = {},

            onTaskClick = {},
            onLongTaskClick = {},
        )
    }

}

/*
 * Holds a preview composable that feeds FragmentGroupByWorkflowContent two sample workflows and
 * callbacks that do nothing. This lets the grouped screen render without real data.
 */
package com.alteren.osmobile.flow.main_list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.model.Workflow

@Suppress("unused")
object ComposableSingletonsFragmentGroupByWorkflowScreenKt {

  internal val previewGroupByWorkflowScreen: @Composable () -> Unit = {
    val workflows: List<Workflow> = listOf(
        Workflow().apply {
            name = "Workflow Exemplo 1"
            number = 1
        },
        Workflow().apply {
            name = "Navegação Exemplo"
            number = 2
            // Only the second sample sets isNavigation to true. The preview therefore shows it
            // beside a workflow that keeps the default.
            isNavigation = true
        }
    )
    val onTaskClick: (Task) -> Unit = remember { { _ -> } }
    val onTaskLongClick: (Task) -> Unit = remember { { _ -> } }
    val onWorkflowClick: (Workflow) -> Unit = remember { { _ -> } }
    val onScanClick: () -> Unit = remember { {} }
    FragmentGroupByWorkflowContent(
      workflows = workflows,
      onTaskClick = onTaskClick,
      onLongTaskClick = onTaskLongClick,
      onNavigationClick = onWorkflowClick,
      onSyncClick = onScanClick
    )
  }
}

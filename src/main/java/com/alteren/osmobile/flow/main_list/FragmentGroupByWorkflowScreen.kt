/*
 * Shows the view model's workflows as an animated, scrollable list of expandable workflow cards.
 * The screen composable collects UI state and reveals the content once, sliding it up from below
 * with a fade. The content composable keeps expansion flags per workflow number and shows an empty
 * state with a sync action when there are no workflows. A card header tap either hands a
 * navigation workflow to the caller or toggles that card's expansion.
 */
package com.alteren.osmobile.flow.main_list

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.alteren.osmobile.R
import com.alteren.osmobile.config.ui.PrimeBuilderTheme
import com.alteren.osmobile.flow.main_list.components.EmptyListState
import com.alteren.osmobile.flow.main_list.components.WorkflowGroupCard
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.model.Workflow

@Composable
fun FragmentGroupByWorkflowScreen(
    viewModel: TaskViewModel,
    onTaskClick: (Task) -> Unit,
    onLongTaskClick: (Task) -> Unit,
    onNavigationClick: (Workflow) -> Unit,
    onSyncClick: () -> Unit
) {
    // Recomposes the screen each time the view model emits a new UI state.
    val uiState by viewModel.uiState.collectAsState()

    // Starts false so that the enter animation has a hidden state to animate from.
    var visible by remember { mutableStateOf(false) }

    // Keyed on Unit, so the flag is set once after the first composition and recompositions do not
    // replay the animation.
    LaunchedEffect(Unit) {
        visible = true
    }

    AnimatedVisibility(visible = visible,
        enter = slideInVertically(
            initialOffsetY = { it }) + fadeIn()) {
        FragmentGroupByWorkflowContent(uiState.workflows, onTaskClick, onLongTaskClick, onNavigationClick, onSyncClick)
    }
}

@Composable
fun FragmentGroupByWorkflowContent(
    workflows: List<Workflow>,
    onTaskClick: (Task) -> Unit,
    onLongTaskClick: (Task) -> Unit,
    onNavigationClick: (Workflow) -> Unit,
    onSyncClick: () -> Unit
) {
    // A workflow number with no entry counts as collapsed. Workflows that share a number share one
    // flag, and all flags reset when this content leaves composition.
    val expandedWorkflowIds = remember { mutableStateMapOf<Int, Boolean>() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.stepBackground)),
    ) {
        MaterialTheme {
            if (workflows.isEmpty()) {
                EmptyListState(onSyncClick = onSyncClick)
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    items(workflows) { workflow ->
                        val isExpanded = expandedWorkflowIds[workflow.number] ?: false

                        WorkflowGroupCard(
                            workflow = workflow,
                            isExpanded = isExpanded,
                            onToggleExpand = {
                                if (workflow.isNavigation) {
                                    onNavigationClick(workflow)
                                } else {
                                    // A missing entry reads as false, so the first tap stores true
                                    // and the next stores false.
                                    expandedWorkflowIds[workflow.number] = !(expandedWorkflowIds[workflow.number] ?: false)
                                }
                            },
                            onTaskClick = onTaskClick,
                            onLongTaskClick = onLongTaskClick
                        )
                    }
                }
            }
        }
    }
}

@SuppressLint("UnrememberedMutableState")
@Preview(showBackground = true)
@Composable
fun FragmentGroupByWorkflowPreview() {
    // The preview renders only the theme, with no workflows.
    PrimeBuilderTheme {
    }
}

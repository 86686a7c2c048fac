/*
 * Renders one workflow as a collapsible list entry. A header row shows an icon, a task count, the
 * workflow name with an optional new-version notice and an expand arrow, and an animated list of
 * task cards follows it. WorkflowGroupCard does not store the expanded flag: the caller passes
 * isExpanded and flips it through onToggleExpand, and task taps and long presses are handed back
 * up with the tapped Task. TaskItem draws each task and keeps a remembered bookmark flag that it
 * re-reads from the task after a long press. Navigation workflows get a different icon and no
 * count or arrow, but their tasks still appear whenever isExpanded is true.
 */
package com.alteren.osmobile.flow.main_list.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alteren.osmobile.BaseTaskFragment
import com.alteren.osmobile.R
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.model.Workflow
import com.alteren.osmobile.util.WorkflowUtil

/**
 * Emits two siblings, the header Surface and the animated task column, without a shared container,
 * so the caller's enclosing layout decides how they stack.
 */
@Composable
fun WorkflowGroupCard(
    workflow: Workflow,
    isExpanded: Boolean,
    onToggleExpand: () -> Unit,
    onTaskClick: (Task) -> Unit,
    onLongTaskClick: (Task) -> Unit
) {
    // Tapping anywhere on the header calls onToggleExpand, and this also happens for navigation
    // workflows, where no arrow hints that the row expands.
    Surface(
        onClick = onToggleExpand,
        modifier = Modifier.fillMaxWidth(),
        shadowElevation = 4.dp,
        color = Color.White
    ) {
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.width(40.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier.size(40.dp)
                    ) {
                        // Color.Unspecified turns tinting off so the drawable keeps its own
                        // colors; which drawable is used depends only on isNavigation.
                        Icon(
                            painter = painterResource(
                                id = if (workflow.isNavigation) {
                                    R.drawable.ic_primebuilder_orange_fill
                                } else {
                                    R.drawable.ic_primebuilder_logo_fill
                                }
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize(),
                            tint = Color.Unspecified
                        )
                    }
                    // The count is the size of the task list and is shown only for non-navigation
                    // workflows, so a workflow with 3 tasks shows "3" under its icon; the negative
                    // offset pulls the number up toward the icon.
                    if (!workflow.isNavigation) {
                        Text(
                            text = workflow.tasks.size.toString(),
                            fontSize = 10.sp,
                            color = colorResource(R.color.task_number),
                            modifier = Modifier
                                .offset(y = (-5).dp)
                        )
                    }
                }

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Center
                ) {
                    // The version check runs on the raw name before any stripping, and its result
                    // is kept in isThereNewVersion, so both the label rewrite and the red notice
                    // below depend on that single check.
                    var workflowNameLabel = workflow.name
                    val isThereNewVersion =
                        WorkflowUtil.isThereNewVersionForThisWorkflow(workflowNameLabel)
                    if (isThereNewVersion) {
                        workflowNameLabel =
                            WorkflowUtil.removeNewVersionTextOfWorkflowName(workflowNameLabel)
                    }
                    Text(
                        text = workflowNameLabel,
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = FontWeight.Medium,
                        color = Color.Black,
                    )
                    if (isThereNewVersion) {
                        Text(
                            text = stringResource(id = R.string.there_is_new_version_workflow),
                            color = Color.Red,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                }

                // The arrow only mirrors the caller's isExpanded value, showing ExpandLess while
                // open and ExpandMore while closed.
                if (!workflow.isNavigation) {
                    Icon(
                        imageVector = if (isExpanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                        contentDescription = null,
                        tint = Color.Gray
                    )
                }
            }

            // Aligned to the bottom of the Box, the divider overlays the row instead of adding
            // height below it, drawn at 10% opacity.
            HorizontalDivider(
                modifier = Modifier.align(Alignment.BottomCenter),
                thickness = 2.dp,
                color = colorResource(R.color.instance_border)
                    .copy(alpha = .1f)
            )
        }
    }

    // Visibility depends on isExpanded alone; when it turns false the task cards animate out but
    // the column stays in the composition until the animation ends.
    AnimatedVisibility(visible = isExpanded) {
        Column(
            modifier = Modifier.background(colorResource(R.color.stepBackground)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isLast is true only for the final index, which gives that card an 8dp bottom margin,
            // so with 3 tasks only index 2 gets it; an empty task list yields an empty column.
            workflow.tasks.forEachIndexed { index, task ->
                TaskItem(
                    task = task,
                    onClick = { onTaskClick(task) },
                    onLongClick = { onLongTaskClick(task) },
                    isLast = index == workflow.tasks.size - 1
                )
            }
        }
    }
}

/**
 * Draws one task card; the default no-op click handlers let it be used without callbacks.
 */
@Composable
fun TaskItem(
    task: Task,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    isLast: Boolean = false
) {
    // Keying remember on taskNumber and isMarked resets the flag whenever a task with a different
    // number or mark arrives, while otherwise keeping it across recompositions so the long-press
    // handler can overwrite it.
    val savedState = remember(task.taskNumber, task.isMarked) {
        mutableStateOf(task.isMarked)
    }

    Surface(
        color = colorResource(R.color.gray_light),
        modifier = Modifier.fillMaxWidth()
    ) {
        // In the long-press handler the callback runs first and isMarked is read afterwards, so
        // the flag reflects whatever the callback left on the task object, even when that object
        // stays the same instance and no key of the remembered state changes.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 8.dp,
                    top = 8.dp,
                    end = 8.dp,
                    bottom = if (isLast) 8.dp else 0.dp
                )
                .combinedClickable(
                    onClick = onClick,
                    onLongClick = {
                        onLongClick.invoke()
                        // Long click may toggle the bookmark, so refresh the shown state
                        savedState.value = task.isMarked
                    }
                ),
            shape = MaterialTheme.shapes.extraSmall,
            colors = CardDefaults.cardColors(
                containerColor = colorResource(R.color.stepBackground)
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 4.dp
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp, horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both the icon image and its tint come from the task through helper
                    // functions, so the card's look follows the task's own data.
                    Icon(
                        painter = painterResource(id = BaseTaskFragment.getImageByTask(task)),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = getColorTaskSemaphore(task)
                    )
                    Spacer(modifier = Modifier.width(24.dp))
                    Text(
                        text = BaseTaskFragment.getTaskDescription(task),
                        style = TextStyle(
                            color = colorResource(R.color.stepTitleColor),
                            fontSize = 16.sp
                        ),
                        modifier = Modifier.weight(1f)
                    )
                    // The bookmark icon reads the remembered state, not task.isMarked directly,
                    // which is what lets the long-press refresh redraw it.
                    if (savedState.value) {
                        Icon(
                            painter = painterResource(R.drawable.ic_outline_bookmark_border_24px),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color.Black.copy(alpha = 0.4f)
                        )
                    }
                }
                // The extra description is computed on each recomposition and drawn only when
                // non-empty; its 50dp start padding places it near where the title starts, after
                // the 24dp icon and 24dp spacer.
                val additionalTaskDescription = BaseTaskFragment.getAdditionalTaskDescription(task)
                if (additionalTaskDescription.isNotEmpty()) {
                    Text(
                        text = additionalTaskDescription,
                        style = TextStyle(
                            color = colorResource(R.color.stepTextColor),
                            fontSize = 14.sp
                        ),
                        modifier = Modifier.padding(start = 50.dp)
                    )
                }
                // This badge row is always laid out with its 8dp top padding, even when the task
                // is neither critical nor required, so every card keeps that gap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 50.dp, top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top

                ) {
                    // When both flags are set, two badges appear 8dp apart with the critical one
                    // first.
                    if (task.isCriticalTask) {
                        BadgeTag(
                            text = stringResource(R.string.critical),
                            color = colorResource(R.color.orange)
                        )
                    }
                    if (task.isRequiredTask) {
                        BadgeTag(
                            text = stringResource(R.string.required),
                            color = colorResource(R.color.availability_red)
                        )
                    }
                }
            }
        }
    }
}


@Preview(showBackground = true)
@Composable
fun WorkflowGroupCardPreview() {
    MaterialTheme {
    }
}

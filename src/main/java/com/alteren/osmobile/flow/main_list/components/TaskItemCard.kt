/*
 * Draws one row of the all-tasks list as a clickable card and chooses the tint of its status icon.
 * TaskItemCard reads the workflow name, priority, icon, descriptions and tags from the Task and
 * the BaseTaskFragment helpers, and keeps one piece of local state, the bookmark flag, so the icon
 * can change right after a long click. getColorTaskSemaphore maps the task's semaphore to the tint
 * of that icon.
 */
package com.alteren.osmobile.flow.main_list.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alteren.osmobile.BaseTaskFragment
import com.alteren.osmobile.R
import com.alteren.osmobile.model.Task

/**
 * Tint used for the YELLOW semaphore.
 */
private val SEMAPHORE_ORANGE = Color(0xFF995C00)

/**
 * GREEN leaves the status icon in its own colors (no tint), RED tints it red and YELLOW orange,
 * as the older task list did.
 */
fun getColorTaskSemaphore(task: Task): Color {
    // Any value other than RED or YELLOW falls to the untinted case.
    return when (task.semaphore) {
        Task.Semaphore.RED -> Color.Red
        Task.Semaphore.YELLOW -> SEMAPHORE_ORANGE
        else -> Color.Unspecified
    }
}

/**
 * One task of the all-tasks list: its workflow name and route priority above the status icon and
 * description, with the bookmark and the critical and required tags.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TaskItemCard(
    task: Task,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {}
) {
    // Same keying as TaskItem: a long click may change the mark, and the icon follows it at once.
    val savedState = remember(task.taskNumber, task.isMarked) {
        // The keys reset this state when the card shows another task or the task's mark changes
        // elsewhere.
        mutableStateOf(task.isMarked)
    }

    // The long click runs the caller's action first and then reads task.isMarked again, so the
    // bookmark shows a mark that action changed on the same Task object.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 8.dp, end = 8.dp)
            .combinedClickable(
                onClick = onClick,
                onLongClick = {
                    onLongClick.invoke()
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
                .padding(vertical = 12.dp, horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null workflow name becomes an empty text, which still takes the first row next
                // to the priority.
                Text(
                    text = task.retrieveWorkflowName() ?: "",
                    style = TextStyle(
                        color = colorResource(R.color.task_number),
                        fontSize = 12.sp
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                // The priority shows only when the task has one, as "#" followed by it, for
                // example #3.
                if (task.hasPriority()) {
                    Text(
                        text = "#" + task.retrievePriority(),
                        style = TextStyle(
                            color = colorResource(R.color.stepTitleColor),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
            Spacer(modifier = Modifier.size(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative, so it has no content description.
                Icon(
                    painter = painterResource(id = BaseTaskFragment.getImageByTask(task)),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = getColorTaskSemaphore(task)
                )
                // The 24 dp icon plus this 24 dp gap make up the 48 dp start padding used below,
                // so the extra description and the tags line up with the main description.
                Spacer(modifier = Modifier.width(24.dp))
                Text(
                    text = BaseTaskFragment.getTaskDescription(task),
                    style = TextStyle(
                        color = colorResource(R.color.stepTitleColor),
                        fontSize = 16.sp
                    ),
                    modifier = Modifier.weight(1f)
                )
                // Reads the local state rather than task.isMarked, so the bookmark follows a long
                // click without waiting for new list data.
                if (savedState.value) {
                    Icon(
                        painter = painterResource(R.drawable.ic_outline_bookmark_border_24px),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = Color.Black.copy(alpha = 0.4f)
                    )
                }
            }
            val additionalTaskDescription = BaseTaskFragment.getAdditionalTaskDescription(task)
            // An empty extra description adds no row.
            if (additionalTaskDescription.isNotEmpty()) {
                Text(
                    text = additionalTaskDescription,
                    style = TextStyle(
                        color = colorResource(R.color.stepTextColor),
                        fontSize = 14.sp
                    ),
                    modifier = Modifier.padding(start = 48.dp)
                )
            }
            // Unlike TaskItem, the tag row is left out when there is no tag, so it adds no gap.
            if (task.isCriticalTask || task.isRequiredTask) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 48.dp, top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Either tag can appear alone; with both, critical comes first, 8 dp apart.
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

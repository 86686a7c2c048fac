/*
 * Renders the all-tasks list and its filter bar from TaskViewModel's uiState.
 * FragmentAllTaskScreen chooses between the empty-state sync prompt and FragmentAllTaskContent,
 * which sorts the tasks, narrows them with filterTasks and shows each one with TaskItemCard. The
 * screen keeps no filter state of its own: the text and every click go back to the caller through
 * the callbacks.
 */
package com.alteren.osmobile.flow.main_list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.alteren.osmobile.R
import com.alteren.osmobile.flow.main_list.components.EmptyListState
import com.alteren.osmobile.flow.main_list.components.TaskItemCard
import com.alteren.osmobile.model.Task

/**
 * Filtering starts at this many characters, as in the older list: "abc" filters, "ab" shows all.
 */
private const val MIN_FILTER_LENGTH = 3

/**
 * With no open task the sync prompt replaces the list and the filter bar.
 */
@Composable
fun FragmentAllTaskScreen(
    viewModel: TaskViewModel,
    text: String,
    onTextChange: (String) -> Unit,
    onTaskClick: (Task) -> Unit,
    onLongTaskClick: (Task) -> Unit,
    onClearClick: () -> Unit,
    onScanClick: () -> Unit,
    onSyncClick: () -> Unit
) {
    // Collecting the StateFlow recomposes the screen whenever updateAll publishes new lists.
    val uiState by viewModel.uiState.collectAsState()

    // Emptiness is judged on all open tasks, not the filtered ones, so a filter with no matches
    // shows an empty list under the bar.
    if (uiState.tasks.isEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.stepBackground))
        ) {
            EmptyListState(onSyncClick = onSyncClick)
        }
    } else {
        FragmentAllTaskContent(
            tasks = uiState.tasks,
            text = text,
            onTextChange = onTextChange,
            onItemClick = onTaskClick,
            onItemLongClick = onLongTaskClick,
            onClearClick = onClearClick,
            onScanClick = onScanClick
        )
    }
}

@Composable
fun FragmentAllTaskContent(
    tasks: List<Task>,
    text: String,
    onTextChange: (String) -> Unit,
    onItemClick: (Task) -> Unit,
    onItemLongClick: (Task) -> Unit,
    onClearClick: () -> Unit,
    onScanClick: () -> Unit
) {
    // Sorted by Task.compareTo like the older list; below three characters every task is shown.
    val sortedTasks = remember(tasks) { tasks.sorted() }
    // Recomputed only when the task list or the text changes, not on every recomposition.
    val shownTasks = remember(sortedTasks, text) { filterTasks(sortedTasks, text) }
    val listState = rememberLazyListState()

    // A new filter result starts from the top, so the first match is in view.
    LaunchedEffect(text) {
        // Below the minimum length the full list shows, and the scroll position is kept.
        if (text.length >= MIN_FILTER_LENGTH) listState.scrollToItem(0)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.stepBackground))
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shadowElevation = 4.dp,
            color = Color.White
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The field shows whatever the caller passes, so a keystroke appears only after it
                // comes back through onTextChange and the caller's state.
                TextField(
                    value = text,
                    onValueChange = onTextChange,
                    modifier = Modifier.weight(1f),
                    placeholder = ComposableSingletonsFragmentAllTaskScreenKt.filterPlaceholder,
                    leadingIcon = ComposableSingletonsFragmentAllTaskScreenKt.searchIcon,
                    trailingIcon = if (text.isNotEmpty()) {
                        {
                            IconButton(onClick = onClearClick) {
                                ComposableSingletonsFragmentAllTaskScreenKt.clearIcon()
                            }
                        }
                    } else {
                        // A null trailing icon leaves no empty slot while the field is blank.
                        null
                    },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
                // The scan button only signals the caller, which starts the scanner.
                IconButton(onClick = onScanClick) {
                    ComposableSingletonsFragmentAllTaskScreenKt.scanIcon()
                }
            }
        }

        MaterialTheme {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(bottom = 16.dp)
            ) {
                // No key is given, so rows are tracked by their position.
                items(shownTasks) { task ->
                    TaskItemCard(
                        task = task,
                        onClick = { onItemClick(task) },
                        onLongClick = { onItemLongClick(task) }
                    )
                }
            }
        }
    }
}

/**
 * Case-insensitive substring match on each task's plain-text form, keeping the given order.
 */
private fun filterTasks(tasks: List<Task>, query: String): List<Task> {
    // Below the threshold the same list instance is returned, so nothing is copied while the first
    // characters are typed.
    if (query.length < MIN_FILTER_LENGTH) return tasks
    val lowerQuery = query.lowercase()
    // A null plain-text form counts as empty and so never matches; both sides use lowercase(),
    // which ignores the device locale.
    return tasks.filter { task ->
        (task.toStringPlainText() ?: "").lowercase().contains(lowerQuery)
    }
}

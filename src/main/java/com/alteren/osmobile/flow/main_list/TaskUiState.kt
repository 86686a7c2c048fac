/*
 * Immutable state for the task list screen; its defaults are empty lists and not loading.
 */
package com.alteren.osmobile.flow.main_list

import com.alteren.osmobile.model.Task
import com.alteren.osmobile.model.Workflow

data class TaskUiState(
    val tasks: List<Task> = emptyList(),
    val workflows: List<Workflow> = emptyList(),
    val isLoading: Boolean = false
)

/*
 * Holds the open tasks and workflows for the task lists in one StateFlow of TaskUiState. updateAll
 * reads both repositories synchronously on the calling thread and publishes each list through
 * update, inside the isLoading flag; nothing is loaded until updateAll is first called.
 */
package com.alteren.osmobile.flow.main_list

import androidx.lifecycle.ViewModel
import com.alteren.osmobile.persistence.TaskRepository
import com.alteren.osmobile.persistence.WorkflowRepository
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Open tasks and workflows (with their tasks) for the task lists, refreshed on demand through
 * updateAll; the Compose successor of viewModel.TaskViewModel_Old, reading the same repositories.
 */
@HiltViewModel
class TaskViewModel @Inject constructor(
    private val taskRepository: TaskRepository,
    private val workflowRepository: WorkflowRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(TaskUiState())
    val uiState: StateFlow<TaskUiState> = _uiState.asStateFlow()

    /**
     * Each list is read on its own, so a failure reading tasks still lets workflows refresh; the
     * list that failed keeps its previous value.
     */
    fun updateAll() {
        // The reads below run on the calling thread, so isLoading is true only while this call
        // runs.
        _uiState.update { it.copy(isLoading = true) }
        updateTasks()
        updateWorkflows()
        _uiState.update { it.copy(isLoading = false) }
    }

    private fun updateTasks() {
        try {
            val tasks = taskRepository.getAllTasksNotFinishedToFragment()
            // A null from the repository becomes an empty list, which the screen shows as the sync
            // prompt.
            _uiState.update { it.copy(tasks = tasks ?: emptyList()) }
        } catch (e: Exception) {
            FirebaseCrashlyticsUtils.saveException(e)
        }
    }

    private fun updateWorkflows() {
        try {
            val workflows = workflowRepository.getAllWorkflowToExpandList()
            // Null is handled the same way as for tasks.
            _uiState.update { it.copy(workflows = workflows ?: emptyList()) }
        } catch (e: Exception) {
            FirebaseCrashlyticsUtils.saveException(e)
        }
    }
}

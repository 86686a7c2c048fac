/*
 * Holds the timeline screen's state. getTimeLine loads a task's timeline on an IO coroutine: it
 * publishes Loading first, then Success, Empty or Failure. transitionList carries the received
 * items in reverse order.
 */
package com.alteren.osmobile.flow.productivity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alteren.osmobile.flow.common.StepException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
internal class ProductivityTimeLineViewModel @Inject constructor(
    private val repository: ProductivityRepository
) : ViewModel() {

    /**
     * Starts as Empty, so before any request the screen sees the no-data state.
     */
    private val _uiState = MutableStateFlow<ProductivityState>(ProductivityState.Empty)
    val uiState: StateFlow<ProductivityState> = _uiState.asStateFlow()

    private val _transitionList = MutableStateFlow(emptyList<TimeLineItem>())
    val transitionList: StateFlow<List<TimeLineItem>> = _transitionList.asStateFlow()

    fun getTimeLine(pTaskId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = ProductivityState.Loading

            try {
                val result = repository.getTimeLine(pTaskId.toString())
                handleTimeLimeResponse(result)
            } catch (error: Exception) {
                // A StepException keeps its own message and error type. Any other exception uses
                // its message, or a fixed text when that is null, with type UNKNOWN.
                if (error is StepException) {
                    _uiState.value = ProductivityState.Failure(
                        errorMessage = error.errorMessage,
                        errorType = error.errorType
                    )
                } else {
                    _uiState.value = ProductivityState.Failure(
                        errorMessage = error.message ?: "An unknown error occurred.",
                        errorType = StepException.ErrorType.UNKNOWN
                    )
                }
            }
        }
    }

    fun setupNoInternet() {
        _uiState.value = ProductivityState.NoInternet
    }

    private fun handleTimeLimeResponse(response: List<TimeLineItem>?) {
        if (!response.isNullOrEmpty()) {
            // asReversed gives a reversed view of the list, so [a, b, c] is shown as [c, b, a].
            // The list is set before the state, so a collector reacting to Success reads the new
            // items.
            _transitionList.value = response.asReversed()
            _uiState.value = ProductivityState.Success
        } else {
            _transitionList.value = emptyList()
            _uiState.value = ProductivityState.Empty
        }
    }
}

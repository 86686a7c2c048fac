/*
 * Runs the current flow step's script in viewModelScope and reports progress through uiState:
 * Loading while it runs, then Success or a Failure with a message. executeScript takes the step
 * from ApplicationModel, checks that it is a ScriptStep, and passes it with the caller's Context
 * to the kernel's executeScript.
 */
package com.alteren.osmobile.flow.script_step

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alteren.osmobile.flow.common.StepException
import com.alteren.osmobile.kernel.ApplicationModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// @HiltViewModel - аннотация для внедрения зависимостей
@HiltViewModel
class ScriptStepViewModel @Inject constructor(
    private val applicationModel: ApplicationModel
) : ViewModel() {
    private val _uiState = MutableStateFlow<ScriptStepState>(ScriptStepState.Empty)
    val uiState = _uiState.asStateFlow()

    private lateinit var scriptStep: ScriptStep

    /**
     * Each call starts a new coroutine, and any Exception thrown inside it becomes a Failure
     * state.
     */
    fun executeScript(context: Context) {
        viewModelScope.launch {
            _uiState.value = ScriptStepState.Loading
            try {
                val actualStep = applicationModel.getActualStep()
                if (actualStep !is ScriptStep) {
                    // A missing step gets its own message, while any other non-script step is
                    // reported with only the error type.
                    if (actualStep == null) throw StepException(
                        "Step not found.", StepException.ErrorType.INTERNAL_ERROR
                    )
                    throw StepException(errorType = StepException.ErrorType.INTERNAL_ERROR)
                }
                scriptStep = actualStep
                com.alteren.osmobile.kernel.executeScript(context, scriptStep)
                _uiState.value = ScriptStepState.Success
            } catch (e: Exception) {
                // A StepException supplies its errorMessage; other exceptions use their message,
                // or fixed text when that is null.
                if (e is StepException) _uiState.value = ScriptStepState.Failure(e.errorMessage)
                else _uiState.value =
                    ScriptStepState.Failure(e.message ?: "An unknown error occurred.")
            }
        }
    }
}

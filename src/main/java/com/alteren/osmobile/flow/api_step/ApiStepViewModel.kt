/*
 * Runs one API step of a workflow: it reads the URL, headers and body from task variables, sends
 * the request through the repository on the IO dispatcher and writes the response text back into a
 * task variable. The step and task come lazily from the application model on first use, and both
 * throw StepException when missing. Every outcome is published through the single uiState flow as
 * Loading, Success, Failure, ErrorRoute or NoInternet. Request failures become ErrorRoute when the
 * step has an error route, otherwise Failure.
 */
package com.alteren.osmobile.flow.api_step

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alteren.osmobile.flow.common.StepException
import com.alteren.osmobile.kernel.ApplicationModel
import com.alteren.osmobile.model.Task
import java.lang.reflect.Type
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class ApiStepViewModel @Inject constructor(
    private val repository: ApiStepRepository,
    private val applicationModel: ApplicationModel,
    private val gson: Gson
) : ViewModel() {

    private object Constants {
        /**
         * TypeToken keeps the generic type past erasure, so Gson can build a Map<String, String>
         * from the headers JSON.
         */
        val mapType: Type = object : TypeToken<Map<String, String>>() {}.type
        /**
         * Nullable because toMediaTypeOrNull returns null for a string that does not parse.
         */
        val mediaTypeMarkdown: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
    }

    /**
     * Starts as Empty and is also written from the IO coroutine in executeRequest.
     */
    private val _uiState = MutableStateFlow<ApiStepState>(ApiStepState.Empty)
    val uiState: StateFlow<ApiStepState> = _uiState.asStateFlow()

    /**
     * A Kotlin lazy whose initializer throws stays uninitialized, so each later access checks the
     * application model again.
     */
    private val apiStep: ApiStep by lazy {
        val actualStep = applicationModel.actualStep

        if(actualStep == null)
            throw StepException("Step not found.", StepException.ErrorType.INTERNAL_ERROR)
        // A step of another type fails with INTERNAL_ERROR and no message.
        if(actualStep !is ApiStep)
            throw StepException(errorType = StepException.ErrorType.INTERNAL_ERROR)

        actualStep
    }

    private val task: Task by lazy {
        applicationModel.task ?: run {
            throw StepException("Task not found.", StepException.ErrorType.INTERNAL_ERROR)
        }
    }

    fun executeCurrentStep(context: Context) {
        // The step runs against the variable named in its settings.
        apiStep.processInstance(apiStep.settings.variable, context)
    }

    fun executeErrorRoute(context: Context) {
        apiStep.proceedWorkflow(context, apiStep.settings.errorRoute)
    }

    /**
     * Any exception, including a failed lazy lookup, becomes a Failure state and returns false, so
     * the caller sees no delay.
     */
    fun hasDelay(): Boolean = try {
        apiStep.hasDelay()
    }
    catch (ex: Exception) {
        if (ex is StepException) {
            _uiState.value = ApiStepState.Failure(ex.errorMessage, ex.errorType)
        }
        else {
            _uiState.value = ApiStepState.Failure(ex.message ?: "An unknown error occurred.")
        }
        false
    }

    fun getDelayTime(): Long {
        var delayTime: Long = 0
        try {
            // The delay variable holds seconds and is cleared once it has been read
            val delay = task.getVariableValue(apiStep.settings.delay)!!
            if(delay.isNotEmpty()) {
                // For example "5" gives 5000 ms; a non-numeric value throws NumberFormatException,
                // sets Failure and leaves the result at 0.
                delayTime = delay.toLong() * 1000
                task.setVariable(apiStep.settings.delay, "")
            }
        }
        catch (ex: Exception) {
            if (ex is StepException) {
                _uiState.value = ApiStepState.Failure(ex.errorMessage, ex.errorType)
            }
            else {
                _uiState.value = ApiStepState.Failure(ex.message ?: "An unknown error occurred.")
            }
        }
        return delayTime
    }

    fun executeRequest() {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is published before any lookup, so every failure below replaces it.
            _uiState.value = ApiStepState.Loading
            try {
                val url = task.getVariableValue(apiStep.settings.url)
                val headers = task.getVariableValue(apiStep.settings.headers)
                // Gson returns null for a null or empty string, which falls back to no headers;
                // malformed JSON throws and is handled by the catch.
                val mapHeaders: Map<String, String> = gson.fromJson<Map<String, String>>(headers, Constants.mapType) ?: mapOf()

                // 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE
                when (apiStep.settings.methodType) {
                    // A null URL throws here and goes to the catch like any other error.
                    0 -> executeGetRequest(url!!, mapHeaders)
                    1 -> setupPostRequest(url!!, mapHeaders)
                    2 -> setupPutRequest(url!!, mapHeaders)
                    3 -> setupDeleteRequest(url!!, mapHeaders)
                }
            } catch (ex: Exception) {
                // runCatching guards against hasErrorRoute throwing inside the handler, which
                // would otherwise escape the coroutine; a throw counts as having no error route.
                if (runCatching { apiStep.hasErrorRoute() }.getOrDefault(false)) {
                    _uiState.value = ApiStepState.ErrorRoute
                }
                else {
                    if (ex is StepException) {
                        _uiState.value = ApiStepState.Failure(ex.errorMessage, ex.errorType)
                    }
                    else {
                        _uiState.value = ApiStepState.Failure(ex.message ?: "An unknown error occurred.")
                    }
                }
            }
        }
    }

    fun setupNoInternet() {
        // Sets the state directly, with no request and no error-route check.
        _uiState.value = ApiStepState.NoInternet
    }

    private suspend fun setupPostRequest(url: String, mapHeaders: Map<String, String>) {
        val body = task.getVariableValue(apiStep.settings.body)!!
        // POST needs a non-empty body; an empty one throws and reaches the catch in
        // executeRequest.
        if (body.isNotEmpty()) {
            val requestBody = body.toRequestBody(Constants.mediaTypeMarkdown)
            executePostRequest(url, mapHeaders, requestBody)
        } else {
            throw StepException("Body not found.", StepException.ErrorType.INTERNAL_ERROR)
        }
    }

    private suspend fun setupPutRequest(url: String, mapHeaders: Map<String, String>) {
        val body = task.getVariableValue(apiStep.settings.body)!!
        // PUT follows the same rule as POST.
        if (body.isNotEmpty()) {
            val requestBody = body.toRequestBody(Constants.mediaTypeMarkdown)
            executePutRequest(url, mapHeaders, requestBody)
        } else {
            throw StepException("Body not found.", StepException.ErrorType.INTERNAL_ERROR)
        }
    }

    private suspend fun setupDeleteRequest(url: String, mapHeaders: Map<String, String>) {
        val body = task.getVariableValue(apiStep.settings.body)!!
        // Unlike POST and PUT, DELETE accepts an empty body and is then sent without one.
        if (body.isNotEmpty()) {
            val requestBody = body.toRequestBody(Constants.mediaTypeMarkdown)
            executeDeleteRequest(url, mapHeaders, requestBody)
        } else {
            executeDeleteRequest(url, mapHeaders)
        }
    }

    private suspend fun executeGetRequest(url: String, headers: Map<String, String> = mapOf()) {
        handleResponse(repository.executeGetRequest(url, headers))
    }

    private suspend fun executePostRequest(url: String, headers: Map<String, String>, requestBody: RequestBody) {
        handleResponse(repository.executePostRequest(url, headers, requestBody))
    }

    private suspend fun executePutRequest(url: String, headers: Map<String, String>, requestBody: RequestBody) {
        handleResponse(repository.executePutRequest(url, headers, requestBody))
    }

    /**
     * Callers that pass no body send a DELETE with a null request body.
     */
    private suspend fun executeDeleteRequest(url: String, headers: Map<String, String>, requestBody: RequestBody? = null) {
        handleResponse(repository.executeDeleteRequest(url, headers, requestBody))
    }

    private fun handleError(state: ApiStepState) {
        // Prefers the error route over showing the given failure state.
        if (apiStep.hasErrorRoute())
            _uiState.value = ApiStepState.ErrorRoute
        else
            _uiState.value = state
    }

    /**
     * Resource.Error and a Success with null or empty data are both SERVICE_ERROR failures; only
     * non-empty data is stored.
     */
    private fun handleResponse(response: Resource<String>) {
        when (response) {
            is Resource.Error -> {
                handleError(ApiStepState.Failure(response.message ?: "An unknown error occurred.", StepException.ErrorType.SERVICE_ERROR))
            }
            is Resource.Success -> {
                if (response.data.isNullOrEmpty()) {
                    handleError(ApiStepState.Failure("Response is null or Empty.", StepException.ErrorType.SERVICE_ERROR))
                } else {
                    // The variable is written before the state turns Success, so code that reacts
                    // to Success can read the stored response.
                    task.setVariable(apiStep.settings.response, response.data)
                    _uiState.value = ApiStepState.Success
                }
            }
        }
    }

}

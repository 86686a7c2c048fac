/*
 * Defines the exception that flow code throws, carrying a message that is passed to Exception and
 * an error category. Omitted arguments fall back to the unknown-error message and UNKNOWN.
 */
package com.alteren.osmobile.flow.common

data class StepException(
    val errorMessage: String = UNKNOWN_ERROR_MESSAGE,
    val errorType: ErrorType = ErrorType.UNKNOWN
): Exception(errorMessage) {
    companion object {
        const val UNKNOWN_ERROR_MESSAGE = "An unknown error occurred."
        const val STEP_NOT_FOUND = "Step not found."
        const val TASK_NOT_FOUND = "Task not found."
        const val ROUTE_NOT_FOUND = "Route not found."
        const val BODY_NOT_FOUND = "Body not found."
        const val RESPONSE_IS_NULL_OR_EMPTY = "Response is null or Empty."
    }

    /**
     * Separates service failures from internal ones; getStep always reports INTERNAL_ERROR.
     */
    enum class ErrorType {
        SERVICE_ERROR,
        INTERNAL_ERROR,
        UNKNOWN
    }
}

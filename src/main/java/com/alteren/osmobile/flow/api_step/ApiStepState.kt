/*
 * Lists the states of an API step screen: loading, empty, success, no connection, a failure with a
 * message and an error type, and the error route.
 */
package com.alteren.osmobile.flow.api_step

import com.alteren.osmobile.flow.common.StepException

sealed class ApiStepState {

    data object Loading: ApiStepState()

    data object Empty: ApiStepState()

    data object Success: ApiStepState()

    data object NoInternet: ApiStepState()

    /**
     * The error type falls back to UNKNOWN when none is given.
     */
    data class Failure(val errorMessage: String,
                       val errorType: StepException.ErrorType = StepException.ErrorType.UNKNOWN
    ): ApiStepState()

    data object ErrorRoute: ApiStepState()
}

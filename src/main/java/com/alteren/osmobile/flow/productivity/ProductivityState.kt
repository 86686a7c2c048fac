/*
 * Models the timeline screen's request lifecycle as a closed set of states. Only Failure carries
 * data, and its error type defaults to UNKNOWN when no type is given.
 */
package com.alteren.osmobile.flow.productivity

import com.alteren.osmobile.flow.common.StepException

sealed class ProductivityState {
    data object Loading : ProductivityState()
    data object NoInternet : ProductivityState()
    data object Success : ProductivityState()
    data object Empty : ProductivityState()
    data class Failure(
        val errorMessage: String,
        val errorType: StepException.ErrorType = StepException.ErrorType.UNKNOWN
    ) : ProductivityState()
}

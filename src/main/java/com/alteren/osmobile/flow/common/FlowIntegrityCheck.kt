/*
 * Fetches the application model's current step as the required step type, throwing an internal
 * StepException when it is missing or different.
 */
package com.alteren.osmobile.flow.common

import com.alteren.osmobile.kernel.ApplicationModel
import com.alteren.osmobile.kernel.BasicStep

/**
 * T must be reified so the `is T` check below can test the runtime type.
 */
internal inline fun <reified T: BasicStep> getStep(applicationModel: ApplicationModel): T{
    val actualStep = applicationModel.actualStep
    if (actualStep is T)
        return actualStep

    if (actualStep == null)
        throw StepException("Step not found.", StepException.ErrorType.INTERNAL_ERROR)

    // Reached for a non-null step of another type; it carries the default unknown-error message
    // but still uses INTERNAL_ERROR.
    throw StepException(errorType = StepException.ErrorType.INTERNAL_ERROR)
}

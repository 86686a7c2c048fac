/*
 * Runs a step's script on a single-thread executor, blocking until it finishes, then advances the
 * workflow along the verified route; failures are reported and rethrown as StepException.
 */
package com.alteren.osmobile.kernel

import android.content.Context

import com.alteren.osmobile.flow.common.StepException
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils

import java.util.concurrent.Callable
import java.util.concurrent.Executors

@Throws(StepException::class)
fun executeScript(context: Context, step: BasicStep) {
    try {
        // Executa o script em uma thread separada e aguarda o seu término.
        val scriptExec = Executors.newSingleThreadExecutor().submit(Callable {
            step.executeScript()
        }).get()

        step.proceedWorkflow(context, step.verifyRoute())
    } catch (ex: Exception) {
        // Script errors arrive wrapped in ExecutionException by get(), so only route errors thrown
        // directly get the route message.
        val msg = when (ex) {
            is RouteActivityException -> "Route not found. - ${step.title}"
            else -> ex.message ?: "An unknown error occurred."
        }

        FirebaseCrashlyticsUtils.saveException(ex)
        throw StepException("${msg} - ${step.title}")
    }
}

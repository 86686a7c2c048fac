/*
 * Builds a flow step from a JSON settings string, deserialized once into Settings through the
 * shared DataSerializer. The BasicStep overrides read title, variable, transition flag and script
 * straight from that object. ApiStepActivity is the step's view.
 */
package com.alteren.osmobile.flow.api_step

import com.alteren.osmobile.communication.basics.DataSerializer
import com.alteren.osmobile.kernel.BasicStep
import com.alteren.osmobile.kernel.Constants
import java.util.HashMap

// 28 is the step type of API steps
class ApiStep(id: Int, successors: HashMap<String, Int>, jsonSettings: String)
    : BasicStep(id, Constants.API_STEP, successors) {

    val settings: Settings = DataSerializer.getInstance().toObject(jsonSettings, Settings::class.java)

    override fun getTitle(): String {
        return settings.title
    }

    override fun getVariable(): String? {
        return settings.variable
    }

    override fun isGenerateTransition(): Boolean {
        return settings.generateTransition
    }

    override fun getStepView(): Class<ApiStepActivity>? {
        return ApiStepActivity::class.java
    }

    override fun getScript(): String? {
        return settings.script
    }

    /**
     * Every property has a default, so Kotlin also generates a no-argument constructor, and fields
     * absent from the settings keep these values.
     */
    data class Settings(
        var title: String = "",
        var variable: String = "",

        var methodType: Int = 0,
        var url: String = "",
        var headers: String = "",
        var body: String = "",
        var generateTransition: Boolean = false,
        var script: String? = null,

        var response: String = "",

        var errorRoute: String? = null,
        var delay: String? = null,
    ) {
        object MethodType {
            const val GET: Int = 0
            const val POST: Int = 1
            const val PUT: Int = 2
            const val DELETE: Int = 3
        }
    }

    /**
     * True only for a non-null, non-empty route; null and "" both mean there is no error route.
     */
    fun hasErrorRoute(): Boolean {
        return !settings.errorRoute.isNullOrEmpty()
    }

    /**
     * Checks only that the delay string is present and non-empty, not that it parses as a number.
     */
    fun hasDelay(): Boolean {
        return !settings.delay.isNullOrEmpty()
    }
}

/*
 * Describes a script step in the flow. Its BasicStep overrides return the variable, script and
 * transition flag from its settings, and name ScriptStepActivity as its screen with an empty
 * title.
 */
package com.alteren.osmobile.flow.script_step

import com.alteren.osmobile.communication.basics.DataSerializer
import com.alteren.osmobile.kernel.BasicStep
import com.alteren.osmobile.kernel.Constants

class ScriptStep(
    id: Int,
    successors: HashMap<String, Int?>,
    jsonSettings: String
) : BasicStep(id, Constants.SCRIPT_STEP, successors) {
    /**
     * Parsed once in the constructor, so the getters below read this single object rather than
     * parsing jsonSettings again.
     */
    val settings: Settings =
        DataSerializer.instance.toObject(jsonSettings, Settings::class.java)

    data class Settings(
        var variable: String = "",
        var script: String = "",
        var isGenerateTransition: Boolean = false
    )

    override fun getStepView(): Class<ScriptStepActivity> {
        return ScriptStepActivity::class.java
    }

    override fun getTitle(): String? {
        return ""
    }

    override fun getVariable(): String? {
        return settings.variable
    }

    override fun getScript(): String? {
        return settings.script
    }

    override fun isGenerateTransition(): Boolean {
        return settings.isGenerateTransition
    }
}

/*
 * Models a text-box step whose JSON settings are read once into Settings at construction. The
 * overrides pass the title, variable, transition flag and optional script to BasicStep, and name
 * TextBoxActivity as the screen.
 */
package com.alteren.osmobile.kernel.steps

import android.app.Activity
import com.alteren.osmobile.communication.basics.DataSerializer
import com.alteren.osmobile.kernel.BasicStep
import com.alteren.osmobile.kernel.Constants
import com.alteren.osmobile.ui.screens.TextBoxActivity

class TextBoxStep(

    id: Int,
    successors: HashMap<String, Int>,
    jsonSettings: String

) : BasicStep(id, Constants.TEXTBOX, successors) {

    val settings: Settings = DataSerializer.getInstance().toObject(jsonSettings, Settings::class.java)

    override fun getTitle(): String {
        return settings.title
    }

    override fun getVariable(): String {
        return settings.variable
    }

    override fun isGenerateTransition(): Boolean {
        return settings.generateTransition
    }

    override fun getStepView(): Class<out Activity> {
        return TextBoxActivity::class.java
    }

    /**
     * Null unless the settings supply a script, since null is the default.
     */
    override fun getScript(): String? {
        return settings.script
    }

    /**
     * Every property has a default, so a no-argument constructor also exists on the JVM. The
     * defaults are an empty title and variable, zero length, decimals and mask, and transitions
     * on.
     */
    data class Settings(

        var title: String = "",
        var variable: String = "",

        var clearOldValue: Boolean = false,
        var required: Boolean = false,
        var readOnly: Boolean = false,

        var maxLength: Int = 0,
        var maxDecimalPlaces: Int = 0,
        var mask: Int = 0,

        var requireConfirmation: Boolean = false,

        var script: String? = null,
        var generateTransition: Boolean = true

    )
}

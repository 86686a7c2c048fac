/*
 * Defines a workflow step whose settings are parsed once from a JSON string when it is
 * constructed. The title, variable, transition flag and script are each read from those settings,
 * and OcrCameraStepActivity is named as the step's screen.
 */
package com.alteren.osmobile.flow.camera_step.ocr_step

import com.alteren.osmobile.communication.basics.DataSerializer
import com.alteren.osmobile.kernel.BasicStep

class OcrStep(id: Int, successors: HashMap<String, Int>, jsonSettings: String) : BasicStep(id, 14, successors) {
    data class Settings (
        var title: String = "",
        var variable: String = "",
        var allowSelectFromGallery: Boolean = false,
        var script: String? = null,
        var generateTransition: Boolean = true,
        var opticalRecognition: String = "")

    /**
     * Built once in the constructor, so every getter below reads this same object and malformed
     * JSON surfaces when the step is created.
     */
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

    override fun getStepView(): Class<OcrCameraStepActivity> {
        return OcrCameraStepActivity::class.java
    }

    override fun getScript(): String? {
        return settings.script
    }
}

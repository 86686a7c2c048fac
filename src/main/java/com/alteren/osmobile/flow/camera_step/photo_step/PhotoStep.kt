/*
 * Defines the photo workflow step, whose settings are parsed once from JSON at construction and
 * back the title, variable, transition flag and script getters. PhotoCameraStepActivity is named
 * as its screen. The text stamped onto photos is not a setting; it comes from the task variable
 * os_text_photo.
 */
package com.alteren.osmobile.flow.camera_step.photo_step

import com.alteren.osmobile.communication.basics.DataSerializer
import com.alteren.osmobile.kernel.BasicStep
import com.alteren.osmobile.kernel.Constants

class PhotoStep(id: Int, successors: HashMap<String, Int>, jsonSettings: String) : BasicStep(id, Constants.PHOTO, successors) {
    data class Settings (
        var title: String = "",
        var variable: String = "",
        var allowSelectFromGalery: Boolean = false,
        var script: String? = null,
        var generateTransition: Boolean = true,
        var enhancedPhoto: Boolean = false
    )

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

    override fun getStepView(): Class<PhotoCameraStepActivity> {
        return PhotoCameraStepActivity::class.java
    }

    override fun getScript(): String? {
        return settings.script
    }

    /**
     * Read from the task on every access rather than stored, so the value current when the photo
     * is handled is the one used.
     */
    val textPhoto: String? get() = task.getVariableValue(TEXT_PHOTO)

    companion object {
        private const val TEXT_PHOTO = "os_text_photo"
    }
}

/*
 * Opens the shared camera step screen for OCR steps by handing OcrCameraStepViewModel to the base
 * activity as the view model it drives; capture, preview and confirmation all come from
 * BaseCameraStepActivity.
 */
package com.alteren.osmobile.flow.camera_step.ocr_step

import androidx.activity.viewModels
import com.alteren.osmobile.flow.camera_step.BaseCameraStepActivity
import com.alteren.osmobile.flow.camera_step.BaseCameraStepViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseCameraStepActivity::class)
class OcrCameraStepActivity: Hilt_OcrCameraStepActivity<OcrStep>() {
    /**
     * From Hilt and scoped to this activity, so a recognized photo survives rotation.
     */
    private val ocrCameraStepViewModel: OcrCameraStepViewModel by viewModels<OcrCameraStepViewModel>()

    /**
     * Hands the OCR view model to the shared camera flow in the base activity.
     */
    override val cameraStepViewModel: BaseCameraStepViewModel<OcrStep> get() {
        return ocrCameraStepViewModel
    }
}

/*
 * Shows the photo step on the shared camera screen. Hilt injects through the Hilt_ base, and the
 * photo-specific view model is handed to the base camera logic through cameraStepViewModel.
 */
package com.alteren.osmobile.flow.camera_step.photo_step

import androidx.activity.viewModels
import com.alteren.osmobile.flow.camera_step.BaseCameraStepActivity
import com.alteren.osmobile.flow.camera_step.BaseCameraStepViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseCameraStepActivity::class)
class PhotoCameraStepActivity: Hilt_PhotoCameraStepActivity<PhotoStep>() {
    /**
     * Obtained with viewModels, so it is scoped to this activity and kept across configuration
     * changes.
     */
    private val photoCameraStepViewModel: PhotoCameraStepViewModel by viewModels<PhotoCameraStepViewModel>()

    override val cameraStepViewModel: BaseCameraStepViewModel<PhotoStep> get() {
        return photoCameraStepViewModel
    }
}

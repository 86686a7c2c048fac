/*
 * Camera step screen state: either nothing yet, or a photo bitmap to show.
 */
package com.alteren.osmobile.flow.camera_step

import android.graphics.Bitmap

sealed class CameraStepState {
    data object Empty : CameraStepState()
    data class ShowPhoto(val bitmap: Bitmap) : CameraStepState()
}

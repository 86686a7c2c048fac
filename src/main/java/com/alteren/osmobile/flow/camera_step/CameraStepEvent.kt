/*
 * One-off camera step events: start a capture that writes to a URI, open the gallery, or show a
 * string-resource message for text recognition success or failure.
 */
package com.alteren.osmobile.flow.camera_step

import android.net.Uri

import androidx.annotation.StringRes

sealed class CameraStepEvent {
    data class RequestCameraStepIntent(val uri: Uri) : CameraStepEvent()
    data object RequestGalleryIntent : CameraStepEvent()
    data class TextRecognitionSuccess(@param:StringRes val messageResId: Int) : CameraStepEvent()
    data class Failure(@param:StringRes val messageResId: Int) : CameraStepEvent()
}

/*
 * Drives an OCR camera step: the base view model handles capture and confirmation, and handleImage
 * adds text recognition on the current imageBitmap. The text is stored in the task variable first,
 * and the outcome is then sent as one UI event from viewModelScope. The step is read lazily from
 * ApplicationModel, so the current step must be set before its first access.
 */
package com.alteren.osmobile.flow.camera_step.ocr_step

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.alteren.osmobile.R
import com.alteren.osmobile.flow.camera_step.BaseCameraStepViewModel
import com.alteren.osmobile.flow.camera_step.CameraStepEvent
import com.alteren.osmobile.flow.common.StepException
import com.alteren.osmobile.kernel.ApplicationModel
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Takes the photo like the photo step (its bytes go to the step's variable on confirm) and also
 * reads the text in it into the task variable named by the step's opticalRecognition setting.
 */
@HiltViewModel
class OcrCameraStepViewModel @Inject constructor (applicationModel: ApplicationModel, application: Application):
    BaseCameraStepViewModel<OcrStep>(applicationModel, application) {

    /**
     * Resolved lazily on first access; it throws a StepException if the current step is missing or
     * is not an OcrStep.
     */
    override val step: OcrStep by lazy {
        val actualStep = applicationModel.actualStep
        when {
            actualStep is OcrStep -> actualStep
            // A missing step and a step of another type are told apart only by the exception's
            // code; both count as internal errors.
            actualStep == null -> throw StepException(StepException.STEP_NOT_FOUND, StepException.ErrorType.INTERNAL_ERROR)
            else -> throw StepException(errorType = StepException.ErrorType.INTERNAL_ERROR)
        }
    }

    override fun isAllowSelectFromGallery(): Boolean {
        return step.settings.allowSelectFromGallery
    }

    /**
     * Called on the IO dispatcher, so waiting for the recognizer blocks no UI thread. A failed
     * recognition is reported but keeps the photo, which can still be confirmed or retaken; a
     * retake overwrites the text read before.
     */
    override fun handleImage(deviceRotation: Int) {
        // Without a captured bitmap there is nothing to read, and no event is sent.
        val bitmap = imageBitmap ?: return
        val variableName = step.settings.opticalRecognition
        // Without a target variable there is nowhere to put the text, so nothing is read.
        if (variableName.isBlank()) return

        val event = try {
            val task = applicationModel.task
                ?: throw StepException(StepException.TASK_NOT_FOUND, StepException.ErrorType.INTERNAL_ERROR)
            // Trimming makes text of whitespace only count as no text.
            val text = recognizeText(bitmap, deviceRotation).trim()
            // Written before the empty check, so an empty result is stored as well.
            task.setVariable(variableName, text)
            if (text.isEmpty()) {
                CameraStepEvent.Failure(R.string.ocr_no_text_found)
            } else {
                CameraStepEvent.TextRecognitionSuccess(R.string.ocr_text_recognized)
            }
        } catch (e: Exception) {
            FirebaseCrashlyticsUtils.saveException(e)
            CameraStepEvent.Failure(R.string.ocr_text_recognition_failed)
        }
        // The event is sent only after the result is known, so the UI sees exactly one event per
        // handled photo.
        viewModelScope.launch { emitUiEvent(event) }
    }

    // Blocks until the on-device recognizer is done; the recognizer is closed after each photo.
    private fun recognizeText(bitmap: Bitmap, rotationDegrees: Int): String {
        // A fresh client is created per call with the default Latin-script options.
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        try {
            // The rotation tells the recognizer how the bitmap is turned relative to upright text.
            val result = Tasks.await(recognizer.process(InputImage.fromBitmap(bitmap, rotationDegrees)))
            return result.text
        } finally {
            recognizer.close()
        }
    }
}

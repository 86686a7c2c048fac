/*
 * Adds the photo-specific behaviour to the shared camera step view model. It resolves the current
 * PhotoStep from the application model, reports whether gallery selection is allowed, and maps the
 * step's settings to a compression profile. When handleImage is called, it may stamp the step's
 * text onto the loaded bitmap. The stamped result is written over the current photo file and also
 * replaces imageBitmap, so both hold the same image.
 */
package com.alteren.osmobile.flow.camera_step.photo_step

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import com.alteren.osmobile.flow.camera_step.BaseCameraStepViewModel
import com.alteren.osmobile.flow.camera_step.PhotoProfile
import com.alteren.osmobile.flow.common.StepException
import com.alteren.osmobile.kernel.ApplicationModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PhotoCameraStepViewModel @Inject constructor (applicationModel: ApplicationModel, application: Application):
    BaseCameraStepViewModel<PhotoStep>(applicationModel, application) {

    /**
     * Resolved on first access and then cached. It throws StepException INTERNAL_ERROR when there
     * is no current step or the step is not a PhotoStep, and only the null case carries a message.
     */
    override val step: PhotoStep by lazy {
        val actualStep = applicationModel.actualStep
        when {
            actualStep is PhotoStep -> actualStep
            actualStep == null -> throw StepException("Step not found.", StepException.ErrorType.INTERNAL_ERROR)
            else -> throw StepException(errorType = StepException.ErrorType.INTERNAL_ERROR)
        }
    }

    override fun isAllowSelectFromGallery(): Boolean {
        return step.settings.allowSelectFromGalery
    }

    override fun handleImage(deviceRotation: Int) {
        applyTextOnPhotoIfNeeded()
    }

    override fun getPhotoCompressionProfile(): PhotoProfile {
        // enhancedPhoto true gives HIGH, while false, its default, gives STANDARD.
        return if (step.settings.enhancedPhoto) {
            PhotoProfile.HIGH
        } else {
            PhotoProfile.STANDARD
        }
    }

    /**
     * Does nothing unless the text is non-null and not blank and a bitmap is loaded; otherwise the
     * file and imageBitmap stay as they were.
     */
    private fun applyTextOnPhotoIfNeeded() {
        val textPhoto = step.textPhoto
        // Copied into a local so the null check below can smart-cast it, because the property
        // itself is reassigned at the end.
        val imageBitmap = imageBitmap
        if (textPhoto != null && textPhoto.isNotBlank() && imageBitmap != null) {
            val bitmap = putTextOnPhoto(imageBitmap, textPhoto)
            // The file is written before imageBitmap is replaced, so both end up holding the
            // stamped version.
            photoStorage.writeBitmap(bitmap, currentPhotoFile)
            this.imageBitmap = bitmap
        }
    }

    // Draws the text in the bottom-left corner: a black outline pass, then a white filled pass with a shadow.
    private fun putTextOnPhoto(bitmap: Bitmap, text: String): Bitmap {
        val config = bitmap.config
        // A null config falls back to ARGB_8888.
        val bitmapConfig = if (config != null) config else Bitmap.Config.ARGB_8888

        // Drawing goes into a new bitmap of equal size and density, which receives a copy of the
        // source first and then the text.
        val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmapConfig)
        newBitmap.density = bitmap.density
        val paintText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = 4.0f
            textSize = 15f
            typeface = Typeface.DEFAULT_BOLD
        }

        val paintBorder = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            textSize = 15f
            typeface = Typeface.DEFAULT_BOLD
            setShadowLayer(6.0f, 2.0f, 2.0f, Color.BLACK)
        }

        val textBounds = Rect()
        paintBorder.getTextBounds(text, 0, text.length, textBounds)

        val margin = 10f
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        // y is the text baseline. For example, with a canvas 1000 pixels high and text bounds 11
        // pixels high, y = 1000 - 11 - 10 = 979.
        val y = canvas.height - textBounds.height() - margin
        // The 4-pixel stroke goes first so that the fill pass covers its inner half, leaving a
        // black rim around the white glyphs.
        canvas.drawText(text, margin, y, paintText)
        canvas.drawText(text, margin, y, paintBorder)

        return newBitmap
    }
}

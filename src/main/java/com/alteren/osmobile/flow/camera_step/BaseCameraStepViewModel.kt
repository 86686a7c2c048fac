/*
 * Drives a camera-or-gallery photo step: it obtains an image, decodes a preview, compresses the
 * chosen file and stores the bytes on the step. Button handlers emit one-off events asking the
 * screen to open the camera or gallery, and the screen reports back through the result handlers.
 * Those handlers decode on the IO dispatcher, publish a preview through the state flow and leave
 * the file in shared fields. Confirmation reads those fields, compresses within the subclass's
 * profile limits and hands the bytes to the step, so a photo must be obtained before confirming.
 */
package com.alteren.osmobile.flow.camera_step

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.alteren.osmobile.R
import com.alteren.osmobile.kernel.ApplicationModel
import com.alteren.osmobile.kernel.BasicStep
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Subclasses supply the step, the gallery policy and the image post-processing, and may override
 * the compression profile.
 */
abstract class BaseCameraStepViewModel<out S : BasicStep>(
    val applicationModel: ApplicationModel,
    application: Application,
    protected val photoStorage: PhotoStorage = DefaultPhotoStorage(application)
) : AndroidViewModel(application) {

    /**
     * Read for the title and written to on confirmation, so subclasses must have it ready before
     * either is used.
     */
    protected abstract val step: S

    val title: String get() = step.title

    /**
     * Holds the persistent preview, which stays Empty until a photo decodes successfully.
     */
    private val _uiState = MutableStateFlow<CameraStepState>(CameraStepState.Empty)
    val uiState: StateFlow<CameraStepState> = _uiState.asStateFlow()

    /**
     * Carries one-shot navigation and error events; it has no replay, so emissions with no active
     * collector are not seen by the screen.
     */
    internal val _uiEvents = MutableSharedFlow<CameraStepEvent>()
    val uiEvents: SharedFlow<CameraStepEvent> = _uiEvents.asSharedFlow()

    /**
     * Lets only one confirmation compress and save at a time.
     */
    private val isProcessing = AtomicBoolean(false)

    /**
     * Set when the camera target is created and replaced when a gallery image is copied;
     * confirmation compresses whichever file is current.
     */
    protected var currentPhotoFile: File? = null
    protected var imageBitmap: Bitmap? = null

    /**
     * The file is recorded before the intent event, so the camera result can decode it; any
     * failure is reported as missing photo hardware.
     */
    fun onCameraButtonClicked(): Job =
        viewModelScope.launch {
            runCatching {
                val file = photoStorage.createTempImageFile()
                val uri = photoStorage.getUriForFile(file)
                currentPhotoFile = file
                _uiEvents.emit(CameraStepEvent.RequestCameraStepIntent(uri))
            }.onFailure { error ->
                FirebaseCrashlyticsUtils.saveException(error)
                _uiEvents
                    .emit(CameraStepEvent.Failure(R.string.error_photo_hardware_not_available))
            }
        }

    fun onGalleryButtonClicked(): Job =
        viewModelScope.launch {
            _uiEvents.emit(CameraStepEvent.RequestGalleryIntent)
        }

    /**
     * A false result, such as a cancelled capture, only emits the no-photo error and leaves
     * earlier state untouched.
     */
    open fun onCameraResult(success: Boolean, deviceRotation: Int = 0): Job =
        viewModelScope.launch {
            if (success) {
                processImage {
                    setPicFromFile()
                    handleImage(deviceRotation)
                }
            } else {
                _uiEvents.emit(CameraStepEvent.Failure(R.string.no_photo))
            }
        }

    /**
     * A null URI means nothing was picked and is reported like a cancelled capture.
     */
    open fun onGalleryResult(dataUri: Uri?, deviceRotation: Int = 0): Job =
        viewModelScope.launch {
            if (dataUri == null) {
                _uiEvents.emit(CameraStepEvent.Failure(R.string.no_photo))
            } else {
                processImage {
                    setPicFromUri(dataUri)
                    handleImage(deviceRotation)
                }
            }
        }

    /**
     * The block runs on IO, but the preview is published back on the caller's context; any throw,
     * including the require and error checks in the decoders, becomes the photo-save error.
     */
    internal suspend fun processImage(block: suspend () -> Unit) {
        runCatching {
            withContext(Dispatchers.IO) {
                block()
            }
            showPhoto()
        }.onFailure { error ->
            FirebaseCrashlyticsUtils.saveException(error)
            _uiEvents.emit(CameraStepEvent.Failure(R.string.error_photo_save))
        }
    }

    private fun showPhoto() {
        // A block that leaves no bitmap publishes nothing and emits no error.
        imageBitmap?.let { _uiState.value = CameraStepState.ShowPhoto(it) }
    }

    abstract fun isAllowSelectFromGallery(): Boolean

    protected open fun getPhotoCompressionProfile(): PhotoProfile {
        return PhotoProfile.STANDARD
    }

    /**
     * Called on the IO dispatcher after the bitmap is set, so any work it does there is off the
     * main thread.
     */
    abstract fun handleImage(deviceRotation: Int = 0)

    /**
     * Both preview decoding and final compression use these limits, so overriding the profile
     * changes both.
     */
    private fun currentConfig(): PhotoCompressionConfig {
        val profile = getPhotoCompressionProfile()
        return PhotoCompressionPresets.forProfile(profile)
    }

    fun onConfirmClicked(context: Context): Job =
        viewModelScope.launch {
            // Without a current file or a decoded bitmap, confirmation reports that no photo was
            // captured.
            val file = currentPhotoFile ?: run {
                _uiEvents.emit(CameraStepEvent.Failure(R.string.error_photo_not_captured))
                return@launch
            }
            if (imageBitmap == null) {
                _uiEvents.emit(CameraStepEvent.Failure(R.string.error_photo_not_captured))
                return@launch
            }
            // A second tap while compression runs returns silently, without an error event.
            if (!isProcessing.compareAndSet(false, true)) return@launch

            val config = currentConfig()
            runCatching {
                val compressed =
                    withContext(Dispatchers.IO) {
                        ImageCompressor.compressToLimits(
                            input = file,
                            photoStorage = photoStorage,
                            maxWidth = config.maxWidth,
                            maxHeight = config.maxHeight,
                            maxBytes = config.maxBytes,
                            idealBytes = config.idealBytes,
                            format = Bitmap.CompressFormat.JPEG,
                            minQuality = config.minQuality,
                            maxQuality = config.maxQuality,
                            maxDownscaleSteps = config.maxDownscaleSteps,
                            exactWidth = config.exactWidth,
                            exactHeight = config.exactHeight,
                            cropToAspect = config.cropToAspect,
                            keepExactResolution = config.keepExactResolution,
                            allowWebpFallback = config.allowWebpFallback,
                        )
                    }

                // Compression may fail to reach the limit; for example, 900000 bytes against a
                // 500000 limit throws, so nothing oversize reaches the step.
                if (compressed.bytes > config.maxBytes) {
                    error("Compressed > max bytes (${compressed.bytes} > ${config.maxBytes})")
                }

                // The bytes are set before processInstance, which receives the step's variable and
                // the context.
                step.byteData = compressed.file.readBytes()
                step.processInstance(step.variable, context)

                // Temporary files are deleted only after a successful save; on failure they stay
                // for a retry.
                photoStorage.deleteTempFile(file.absolutePath)
                photoStorage.deleteTempFile(compressed.file.absolutePath)
            }.onFailure { error ->
                FirebaseCrashlyticsUtils.saveException(error)
                _uiEvents.emit(CameraStepEvent.Failure(R.string.error_photo_save))
            }

            // Reached on success and failure alike, because runCatching absorbs the exception.
            isProcessing.set(false)
        }

    protected suspend fun emitUiEvent(event: CameraStepEvent) {
        _uiEvents.emit(event)
    }

    internal fun setPicFromFile() {
        val photoFile = currentPhotoFile ?: error("Photo file missing")
        val config = currentConfig()
        // A zero-length file means the camera wrote nothing, so it fails before decoding.
        require(photoFile.exists() && photoFile.length() > 0) { "Empty or missing captured photo." }
        val bitmap =
            PhotoUtils.safeDecodeSampledAndOriented(photoFile, config.maxWidth, config.maxHeight)
                ?: error("Unable to decode captured photo.")
        imageBitmap = bitmap
    }

    /**
     * Gallery content is copied into a fresh temporary file so confirmation can compress it like a
     * camera capture.
     */
    internal fun setPicFromUri(uri: Uri) {
        val destinationFile = photoStorage.createTempImageFile()
        val config = currentConfig()
        copyUriToFile(uri, destinationFile)
        require(destinationFile.exists() && destinationFile.length() > 0) {
            "Empty or missing gallery photo."
        }
        // The copy replaces the current file only after it is checked to be non-empty.
        currentPhotoFile = destinationFile
        val bitmap =
            PhotoUtils.safeDecodeSampledAndOriented(
                destinationFile,
                config.maxWidth,
                config.maxHeight,
            )
                ?: error("Unable to decode gallery photo.")
        imageBitmap = bitmap
    }

    private fun copyUriToFile(uri: Uri, destFile: File) {
        getApplication<Application>().contentResolver
            .openInputStream(uri)
            .use { input ->
                if (input != null) {
                    FileOutputStream(destFile).use { output -> input.copyTo(output) }
                } else {
                    // A null stream from the content resolver is turned into an exception, which
                    // processImage reports as a save error.
                    error("Unable to open stream for $uri")
                }
            }
    }
}

/*
 * Drives a photo-capture step screen: it inflates the layout, then collects the view model's state
 * flow and event flow while the screen is at least STARTED. A state either shows an empty screen
 * with camera and gallery buttons or a photo preview with a confirm button. Events start the
 * camera or gallery launchers or show toasts. Results from both launchers go back to the view
 * model through overridable hooks.
 */
package com.alteren.osmobile.flow.camera_step

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alteren.osmobile.databinding.PhotoViewCompleteBinding
import com.alteren.osmobile.kernel.BasicStep
import com.alteren.osmobile.ui.screens.BaseStepActivity
import com.alteren.osmobile.util.TextUtil
import kotlinx.coroutines.launch

abstract class BaseCameraStepActivity<T : BasicStep> : BaseStepActivity<T>() {

    /**
     * Subclasses supply this, and every click, launcher result and collected flow here goes
     * through it.
     */
    protected abstract val cameraStepViewModel: BaseCameraStepViewModel<T>

    /**
     * Assigned in onCreate before the observers are started; reading it earlier throws because it
     * is lateinit.
     */
    private lateinit var binding: PhotoViewCompleteBinding

    /**
     * Registered while the activity is being constructed, as the Activity Result API requires; the
     * contract saves the picture to the Uri given at launch and returns only a success flag.
     */
    val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
        onCameraResult(result)
    }

    /**
     * A generic launcher is used so the ACTION_PICK intent built in the events observer can be
     * started; the chosen image returns as the result intent's data Uri.
     */
    val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result->
        onGalleryResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PhotoViewCompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The binding must already exist here, because each collected state writes into its views.
        setupStateObservers()
        setupEventsObservers()
    }

    protected open fun onCameraResult(success: Boolean) {
        cameraStepViewModel.onCameraResult(success)
    }

    protected open fun onGalleryResult(result: ActivityResult) {
        // Null when the picker is cancelled or returns no intent; the null is passed on unchanged.
        val uri = result.data?.data
        cameraStepViewModel.onGalleryResult(uri)
    }

    private fun setupEventsObservers() {
        lifecycleScope.launch {
            // Collection runs only while STARTED and is cancelled on stop, so launchers and toasts
            // fire only for a visible screen, and collection restarts on each return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                cameraStepViewModel.uiEvents.collect { effect ->
                    when(effect) {
                        is CameraStepEvent.RequestCameraStepIntent -> takePictureLauncher.launch(effect.uri)
                        is CameraStepEvent.TextRecognitionSuccess -> Toast.makeText(this@BaseCameraStepActivity, getString(effect.messageResId), Toast.LENGTH_LONG).show()
                        is CameraStepEvent.RequestGalleryIntent -> {
                            val photoPickerIntent = Intent(Intent.ACTION_PICK)
                            // Any image MIME type from the shared external images collection; the
                            // read-grant flag allows the returned Uri to be opened.
                            photoPickerIntent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                            photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            galleryLauncher.launch(photoPickerIntent)
                        }
                        is CameraStepEvent.Failure -> {
                            Toast.makeText(this@BaseCameraStepActivity, getString(effect.messageResId), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    private fun setupStateObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emitted state redraws its part of the screen; the when handles both state
                // types.
                cameraStepViewModel.uiState.collect { state ->
                    when (state) {
                        is CameraStepState.ShowPhoto -> {
                            setupPhotoState(state)
                        }
                        is CameraStepState.Empty -> {
                            setupEmptyState()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the confirm button and the bitmap; the click passes this activity to the view model.
     */
    fun setupPhotoState(event: CameraStepState.ShowPhoto) {
        binding.idTop.fab.let {
            it.isVisible = true

            it.setOnClickListener { cameraStepViewModel.onConfirmClicked(this) }
        }

        // имя дока/ тайтл
        binding.idPhotoView.idLayoutExpandOrCollapseTitle.textViewTitle.isVisible = false
        // название документа
        binding.idPhotoView.noPhotoTextView.text = TextUtil.putInterpolationString(cameraStepViewModel.title)

        binding.idPhotoView.idImageView.imageViewPhotoMaterialDesign.let {
            it.isVisible = true
            it.setImageBitmap(event.bitmap)
        }


    }

    /**
     * Both the camera button and the image placeholder start capture, so tapping either gives the
     * same request.
     */
    fun setupEmptyState() {
        binding.idPhotoView.idQuickActionPhoto.bCamera.setOnClickListener {
            cameraStepViewModel.onCameraButtonClicked() }

        binding.idPhotoView.idImageView.imageViewPhotoMaterialDesign.setOnClickListener {
            cameraStepViewModel.onCameraButtonClicked() }

        // The gallery button is shown or hidden on every empty state, so its visibility follows
        // the view model's current answer.
        if (cameraStepViewModel.isAllowSelectFromGallery()) {
            binding.idPhotoView.idQuickActionPhoto.bAlbum.isVisible = true
            binding.idPhotoView.idQuickActionPhoto.bAlbum.setOnClickListener {
                cameraStepViewModel.onGalleryButtonClicked() }
        } else {
            binding.idPhotoView.idQuickActionPhoto.bAlbum.isVisible = false
        }

        // Hidden so a step cannot be confirmed without a photo.
        binding.idTop.fab.isVisible = false
    }
}

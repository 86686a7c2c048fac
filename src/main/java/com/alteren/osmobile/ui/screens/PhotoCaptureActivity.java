/*
 * Lets the user take a photo with the camera or, when the step's settings allow it, pick one from
 * the gallery, shows it, and on save hands its JPEG bytes to the PhotoStep. A camera capture
 * writes into a temp file whose path is kept in preferences; cameraResult then decodes that file
 * downsampled, corrects its EXIF orientation, shows it and deletes the file. A gallery pick is
 * decoded straight from its content URI. The imageBitmap field is the shared state: both setPic
 * overloads set it, taps rotate it and saveAction compresses it.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.PhotoStep;
import com.alteren.osmobile.util.ConfigPreferences;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class PhotoCaptureActivity extends BaseStepActivity<PhotoStep> {

    /**
     * Mode passed to openAssetFileDescriptor when reading a gallery image.
     */
    private static final String READ_ONLY = "r";

    /**
     * Key under which the camera target file's path is saved in ConfigPreferences between
     * launching the camera and decoding its result.
     */
    private static final String CURRENT_PHOTO_PATH = "PhotoPath";

    private ActivityResultLauncher<Uri> cameraResultLauncher;
    private ActivityResultLauncher<Intent> galleryResultLauncher;
    private Bitmap imageBitmap;
    /**
     * JPEG quality from 0 to 100. It is raised to 100 by the improve-quality setting and lowered
     * by 10 on each oversized save. Because it is a field, the drops add up: two oversized saves
     * take it from 80 to 70, then to 60.
     */
    private int compressQuality = 80;
    private ImageView imageView;
    private PhotoStep photoStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.photo_view_complete);
            imageView = findViewById(R.id.image_view_photo_material_design);

            photoStep = getBasicStep();

            findViewById(R.id.b_camera).setOnClickListener((View v) -> dispatchTakePictureIntent());

            // This first tap opens the camera; onPhotoTaken later replaces the listener with a
            // rotate toggle.
            imageView.setOnClickListener((v) -> dispatchTakePictureIntent());

            // The lambda reads imageBitmap at click time, so it is null until a photo has been
            // loaded.
            findViewById(R.id.fab).setOnClickListener((view) -> saveAction(imageBitmap));

            findViewById(R.id.b_album).setOnClickListener((v) -> startGallery());

            if (photoStep.getSettings().isAllowSelectFromGalery()) {
                enableGallery();
            }

            if (photoStep.getSettings().isImproveQuality())
                compressQuality = 100;

            // AndroidX requires launchers to be registered before the activity is started, which
            // is why they are created here in onCreate.
            cameraResultLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::cameraResult);

            galleryResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::galleryResult);

        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    /**
     * The result is true only when the camera saved a picture to the URI passed to launch.
     */
    private void cameraResult(boolean result) {
        if (result) {
            setPic();
            changeVisibilityFabSaveAction();
        }
    }

    private void galleryResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled pick returns no Intent, so the screen stays unchanged.
        if (data != null) {
            setPic(data.getData());
            changeVisibilityFabSaveAction();
        }
    }

    private void dispatchTakePictureIntent() {
        try {
            File file = createImageFileTemp();
            // The authority is the package name plus ".provider" and must match the FileProvider
            // declared for the app.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);

            // The path is saved before launching so that setPic can find the file once the camera
            // returns.
            ConfigPreferences.saveConfig(this, CURRENT_PHOTO_PATH, file.getAbsolutePath());
            cameraResultLauncher.launch(uri);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            showMessageToastLong(R.string.error_photo_hardware_not_available);
        }
    }

    private void enableGallery() {
        findViewById(R.id.b_album).setVisibility(View.VISIBLE);
    }

    private void changeVisibilityFabSaveAction() {
        findViewById(R.id.fab).setVisibility(View.VISIBLE);
    }

    private void saveAction(Bitmap imageBitmap) {
        if (imageBitmap == null) {
            showMessageError(R.string.error_photo_not_captured);
        } else {
            byte[] photData = getPhotoDataSafety(imageBitmap);
            photoStep.setByteData(photData);
            photoStep.executeCurrentStep(this);
        }
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        galleryResultLauncher.launch(intent);
    }

    /**
     * Only one retry is made. For example, at quality 80 the data comes out at 1.3 MB; it is
     * encoded again at 70, and that result is returned even if it is still 1 MB or more.
     */
    private byte[] getPhotoDataSafety(Bitmap imageBitmap) {
        byte[] data = getPhotoData(imageBitmap);
        if (isTooLarge(data)) {
            compressQuality -= 10;
            data = getPhotoData(imageBitmap);
        }
        return data;
    }

    private byte[] getPhotoData(Bitmap imageBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, stream);
        return stream.toByteArray();
    }

    /**
     * Integer division sets the limit at 1,048,576 bytes or more. A length of 1,048,575 gives 1023
     * and passes.
     */
    private boolean isTooLarge(byte[] data) {
        int kilobyte = 1024;
        int megaByte = 1024;
        int dataLength = data.length / kilobyte;
        return dataLength >= megaByte;
    }

    private void onPhotoTaken(final Bitmap bitmap) {
        runOnUiThread(() -> {
            TextView label = findViewById(R.id.text_view_title);
            label.setVisibility(View.GONE);

            TextView takePicText = findViewById(R.id.no_photo_text_view);
            takePicText.setText(TextUtil.putInterpolationString(photoStep.getTitle()));

            imageView.setImageBitmap(bitmap);
            imageView.setRotation(0f);
            final int anglePos = 90;
            final int angleNegative = -90;

            try {
                imageView.setOnClickListener((v) -> {
                    // The view's rotation records which state the image is in. From 90 a tap
                    // rotates the bitmap by -90 and resets the view to 0; otherwise it rotates the
                    // bitmap by +90 and sets the view to 90. This keeps the saved bitmap matching
                    // what is shown, and two taps bring it back to the original.
                    int angle = (imageView.getRotation() == 90f) ? angleNegative : anglePos;
                    if (angle < 0) {
                        imageView.setRotation(0);
                        imageBitmap = rotateImg(imageBitmap, angleNegative);
                    } else {
                        imageView.setRotation(90);
                        imageBitmap = rotateImg(imageBitmap, anglePos);
                    }
                });
            } catch (Exception e) {
                FirebaseCrashlyticsUtils.saveException(e);
            }
        });
    }

    /**
     * Builds a new bitmap through the matrix with filtering. A 90° turn swaps its width and
     * height.
     */
    private Bitmap rotateImg(Bitmap imageBitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(),
                imageBitmap.getHeight(), matrix, true);
    }

    /**
     * createTempFile adds a random part between the prefix and ".jpg". If getExternalFilesDir
     * returns null, it falls back to the default temp directory.
     */
    private File createImageFileTemp() throws IOException {
        String imageFileName = "JPEG_PB";
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    private void deleteImageFileTemp(String photoPath) {
        File temp = new File(photoPath);
        boolean isDeleted = temp.delete();
        if (!isDeleted) {
            // If the delete fails, deleteOnExit schedules it for when the VM exits.
            temp.deleteOnExit();
        }
    }

    /**
     * Decodes in two passes: the first reads only the image size, the second decodes with
     * inSampleSize set to the smaller size ratio. For a 4000x3000 photo in a 1000x800 view, min(4,
     * 3) gives 3, and the decoder rounds that down to 2.
     */
    private void setPic() {
        try {
            int targetW = imageView.getWidth();
            int targetH = imageView.getHeight();
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;

            String photoPath = ConfigPreferences.getConfig(this, CURRENT_PHOTO_PATH, null);
            BitmapFactory.decodeFile(photoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;
            int shrinkRate = 3;
            int scaleFactor = shrinkRate;
            try {
                // If the view has not been laid out yet, a zero width or height throws
                // ArithmeticException, and scaleFactor keeps its default of 3.
                scaleFactor = Math.min(photoW / targetW, photoH / targetH);
            } catch (Exception e) {
            }
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor;
            imageBitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
            imageBitmap = adjustPhotoOrientation(photoPath, imageBitmap);
            onPhotoTaken(imageBitmap);
            // The file is deleted only after decoding, once the bitmap is in memory.
            deleteImageFileTemp(photoPath);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            showMessageToastLong(R.string.error_photo_save);
        }
    }

    /**
     * Gallery path: it uses a fixed inSampleSize of 3, with no size pass and no EXIF orientation
     * correction.
     */
    private void setPic(Uri data) {
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            int shrinkRate = 3;
            bmOptions.inSampleSize = shrinkRate;
            try (AssetFileDescriptor descr = getContentResolver()
                    .openAssetFileDescriptor(data, READ_ONLY)) {
                // requireNonNull turns a missing descriptor into an exception, which the outer
                // catch turns into a toast.
                imageBitmap = BitmapFactory.decodeFileDescriptor(Objects.requireNonNull(descr).getFileDescriptor(),
                        null, bmOptions);
                onPhotoTaken(imageBitmap);
            }
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            showMessageToastLong(R.string.error_photo_save);
        }
    }

    /**
     * Only the three rotate values are handled. Flips, undefined orientation or any EXIF read
     * error return the input bitmap unchanged.
     */
    private Bitmap adjustPhotoOrientation(String photoPath, Bitmap imageBitmap) {
        Bitmap rotatedBitmap = null;
        try {
            ExifInterface ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = rotateImg(imageBitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = rotateImg(imageBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = rotateImg(imageBitmap, 90);
                    break;
                default:
                    rotatedBitmap = imageBitmap;
            }
        } catch (Exception e) {
            rotatedBitmap = imageBitmap;
        }
        return rotatedBitmap;
    }

}

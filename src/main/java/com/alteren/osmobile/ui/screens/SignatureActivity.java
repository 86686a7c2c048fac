/*
 * The screen starts with a placeholder image and opens CanvasActivity to draw a signature. When
 * the canvas returns RESULT_OK, the drawn image is decoded from a fixed file in the app's external
 * Documents directory and held as bitmapSignature. That field decides the fab icon, whether the
 * fab saves or opens the canvas again, and whether the edit and clear actions are shown. Saving
 * compresses the bitmap to JPEG bytes, stores them on the SignatureStep, and executes the step.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.CanvasActivity;
import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.SignatureStep;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.TextUtil;

import java.io.ByteArrayOutputStream;

/**
 * Activity used to input a signature
 * for the current step.
 *
 * <p> The user can use this Activity to see the recorded
 * signature, change the record and save the new signature.
 *
 */
public class SignatureActivity extends BaseStepActivity<SignatureStep> {

    /**
     * Appended to the app's external Documents directory to build the path that getImageBitmap
     * reads.
     */
    public static final String TEMP_NAME_SIG = "/os_last_assinatura.jpg";

    public static final int REQUEST_CODE_SIGNATURE_ACTIVITY = 0;
    /**
     * -1 is the value of Activity.RESULT_OK, which signatureResult compares against the canvas
     * result.
     */
    public static final int SIGNATURE_TOUCH_SUCCESS = -1;

    private ActivityResultLauncher<Intent> signatureResultLauncher;

    private ImageView signatureImageView;

    private SignatureStep signatureStep;

    private LinearLayout layoutQuickActionEditAndClearSignature;

    private TextView title;

    /**
     * Null means unsigned: isSigned, the fab icon and the fab action all depend on this field.
     */
    private Bitmap bitmapSignature;

    private String stepName;

    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.signature_complete);

            signatureStep = getBasicStep();

            title = findViewById(R.id.text_view_title);
            stepName = TextUtil.putInterpolationString(getStepTitle());
            title.setText(stepName);

            signatureImageView = findViewById(R.id.image_view_signature_material_design);
            layoutQuickActionEditAndClearSignature = findViewById(R.id.layout_quick_action_edit_and_clear_signature);

            ImageView imageViewClearSignature = findViewById(R.id.b_signature_clear);
            imageViewClearSignature.setOnClickListener(view -> clearSignature());

            ImageView imageViewEditSignature = findViewById(R.id.b_signature_edit);
            imageViewEditSignature.setOnClickListener(view -> showSignatureView());

            fab = findViewById(R.id.fab);
            setFabImageResource();
            // The fab saves once a bitmap is held; otherwise it opens the canvas.
            findViewById(R.id.fab).setOnClickListener(view -> {
                if (isSigned()) {
                    saveAction();
                } else {
                    showSignatureView();
                }
            });

            putActionClickInImageViewSignature();

            // The Activity Result API requires registration before the activity starts.
            // showSignatureView depends on this launcher, which stays null if an earlier line in
            // the try throws.
            signatureResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::signatureResult);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    private boolean isSigned() {
        return bitmapSignature != null;
    }

    private void saveAction() {
        // The only caller is reached when isSigned is true, so bitmapSignature is non-null when it
        // is compressed.
        signatureStep.setByteData(getSignatureData());
        signatureStep.executeCurrentStep(this);
    }

    private void signatureResult(ActivityResult result) {
        // Any other code, for example a cancelled canvas, leaves the screen unchanged.
        if (result.getResultCode() == SIGNATURE_TOUCH_SUCCESS) {
            treatSuccessResult();
            enableOrDisableEditSignature(true);
            // While a signature is shown, tapping the image does nothing; redrawing goes through
            // the edit icon.
            removeActionClickInImageViewSignature();
        }
    }

    private void clearSignature() {
        // Clearing resets the image to the placeholder, drops the bitmap, and makes the image
        // tappable again to open the canvas.
        enableOrDisableEditSignature(false);
        putActionClickInImageViewSignature();
    }

    private void putActionClickInImageViewSignature() {
        signatureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSignatureView();
            }
        });
    }

    private void removeActionClickInImageViewSignature() {
        signatureImageView.setOnClickListener(null);
    }

    private void enableOrDisableEditSignature(boolean enable) {
        if (enable) {
            signatureImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.unsigned_text_view).setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        } else {
            signatureImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.signature, null));
            findViewById(R.id.unsigned_text_view).setVisibility(View.VISIBLE);
            title.setText(stepName);
            title.setVisibility(View.VISIBLE);
            bitmapSignature = null;
        }
        enableOrDisableLayoutQuickActionEditSignature(enable);
        // This is called last so the icon matches the bitmap that was just set or cleared.
        setFabImageResource();
    }

    private void enableOrDisableLayoutQuickActionEditSignature(boolean enable) {
        if (enable)
            layoutQuickActionEditAndClearSignature.setVisibility(View.VISIBLE);
        else
            layoutQuickActionEditAndClearSignature.setVisibility(View.INVISIBLE);
    }

    private void setFabImageResource() {
        if (isSigned()) {
            fab.setImageResource(R.drawable.ic_done_white);
        } else {
            fab.setImageResource(R.drawable.ic_create_white_24dp);
        }
    }

    private void treatSuccessResult() {
        Bitmap bitmap = getImageBitmap();
        signatureImageView.setImageBitmap(bitmap);
        bitmapSignature = bitmap;
    }

    private void showSignatureView() {
        Intent intent = new Intent(this, CanvasActivity.class);
        signatureResultLauncher.launch(intent);
    }

    public Bitmap getImageBitmap() {
        String fileName = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + SignatureActivity.TEMP_NAME_SIG;
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution with no downscaling.
        options.inSampleSize = 1;

        bitmap = BitmapFactory.decodeFile(fileName, options);
        bitmapSignature = bitmap;
        return bitmap;
    }

    private byte[] getSignatureData() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 100 gives the byte form that is stored on the step.
        bitmapSignature.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

}

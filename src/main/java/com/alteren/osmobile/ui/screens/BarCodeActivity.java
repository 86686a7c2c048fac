/*
 * Screen for a bar-code step. The code reaches the edit field either by typing or from an external
 * scanner app started through an intent, and confirming stores it in readBuffer and hands that map
 * to the step to run. onCreate wires the buttons and text watchers and may open the scanner at
 * once. onActivityResult appends a newline to each scan result and passes it to onRead, which
 * fills the field. When automatic confirmation or auto-skip is set, a second watcher confirms as
 * soon as the field text ends with a newline. Subclasses decide whether the floating button runs
 * the step directly or first stores the field value.
 */
package com.alteren.osmobile.ui.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteren.osmobile.R;
import com.alteren.osmobile.Utils;
import com.alteren.osmobile.kernel.steps.BarCodeStep;
import com.alteren.osmobile.ui.components.ButtonRectangleMaterialDesign;
import com.alteren.osmobile.util.BarCodeAppUtil;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.TextUtil;

import java.util.HashMap;

/**
 * The type argument makes getBasicStep return a BarCodeStep; concrete screens override onRead,
 * onClickedOk or isShowButtonFinalizar to change how codes are collected.
 */
public abstract class BarCodeActivity extends BaseStepActivity<BarCodeStep> {

    /**
     * Matched in onActivityResult so that results from any other launched activity are ignored.
     */
    private static final int BAR_CODE_REQUEST_CODE = 1009;

    protected BarCodeStep barCodeStep;

    private ImageView buttonBluetooth;
    private ImageView buttonCamera;
    private ButtonRectangleMaterialDesign buttonOk;

    private View buttonFinalizar;
    protected EditText editTextViewCodigoBarras;
    protected TextView textViewCodeBar;
    /**
     * Map handed to the step on finish; here it is keyed by the step variable, while the auto-skip
     * subclass keys each code by itself.
     */
    protected HashMap<String, String> readBuffer = new HashMap<String, String>();
    /**
     * Records that the show animation has already run, so further keystrokes with non-blank text
     * do not restart it.
     */
    private boolean effectButtonOkShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.bar_code_complete);

            // Must be read before the listeners and settings checks below, which all dereference
            // barCodeStep.
            barCodeStep = getBasicStep();
            buttonFinalizar = findViewById(R.id.fab);
            buttonFinalizar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    clickButtonOkAction();
                }
            });
            buttonBluetooth = findViewById(R.id.button_conectar);
            buttonBluetooth.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onClickedBluetooth();
                }
            });
            buttonCamera = findViewById(R.id.button_camera);
            buttonCamera.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onClickedCamera();
                }
            });
            buttonOk = findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onClickedOk();
                }
            });

            textViewCodeBar = findViewById(R.id.textViewCodeBar);
            editTextViewCodigoBarras = findViewById(R.id.edit_codigo_barras);
            // Fades the OK button in or out as the field becomes non-blank or blank.
            editTextViewCodigoBarras.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void afterTextChanged(Editable s) {
                    showOrHideEffectButton(buttonOk, s);
                }
            });

            // Added after the visibility watcher, so with auto-confirmation the field has two
            // watchers; the setText("") inside also passes empty text to the first one, which
            // hides the button.
            checkToEnableAutomaticConfirmation(editTextViewCodigoBarras);
            editTextViewCodigoBarras.requestFocus();
            // Starts hidden; since effectButtonOkShowing is false, the first non-blank text runs
            // showEffect.
            hideEffect(buttonOk);

            TextView textview = findViewById(R.id.addtionalInformation_main);
            // The additional information is rendered as HTML taken from a task variable, or an
            // empty string.
            textview.setText(Html.fromHtml(retrieveAdditionalInformationValue()));
            // Done last, so the scanner is launched only after every view and watcher is ready to
            // receive the result.
            checkIsToOpenCamera();
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    @Override
    protected String getStepTitle() {
        // Falls back to the barras_title string when interpolation yields null.
        String stepTitle = TextUtil.putInterpolationString(barCodeStep.getTitle());
        if (stepTitle == null) {
            stepTitle = getString(R.string.barras_title);
        }
        return stepTitle;
    }

    /**
     * Fills both the editable field and the label; a scanned code ends in a newline, which
     * triggers auto-confirmation when that is enabled.
     */
    protected void onRead(String code) {
        editTextViewCodigoBarras.setText(code);
        Utils.hideKeyboard(editTextViewCodigoBarras);
        textViewCodeBar.setText(code);
    }

    /**
     * Stores the field text, without trailing newlines, under the step variable, then runs the
     * step. A second call overwrites the same key.
     */
    protected void onClickedOk() {

        // Only trailing newlines are stripped: "12345\n\n" is stored as "12345", while a newline
        // inside the text stays.
        readBuffer.put(barCodeStep.getVariable(),
                editTextViewCodigoBarras.getText().toString().replaceAll("\\n+$", ""));
        onFinishClick();
    }

    /**
     * Starts the scanner app by action string; if no app handles the action, the exception path
     * asks the user to install a bar-code app.
     */
    protected void startConnection() {
        try {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");

            startActivityForResult(intent, BAR_CODE_REQUEST_CODE);
        } catch (Exception e) {
            BarCodeAppUtil.showMessageInstallBarcodeApp(this);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Final copy so the Runnable can read the result intent.
        final Intent intent = data;
        runOnUiThread(new Runnable() {

            public void run() {
                // A cancelled scan or another request code is ignored.
                if (requestCode == BAR_CODE_REQUEST_CODE && resultCode == RESULT_OK) {
                    // Handle successful scan
                    String barcode = intent.getStringExtra("SCAN_RESULT");

                    // The appended newline is what the auto-confirmation watcher looks for, so a
                    // scan confirms itself when that option is on.
                    barcode = barcode.concat(addEnter());

                    onRead(barcode);
                }
            }

        });
    }

    /**
     * Common end path for OK and the floating button: the whole buffer goes to the step, which
     * then executes itself with this screen.
     */
    private void onFinishClick() {
        barCodeStep.setReadBuffer(readBuffer);

        barCodeStep.executeCurrentStep(this);
    }

    private void onClickedBluetooth() {
        startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
    }

    private void onClickedCamera() {
        startConnection();
    }

    private void onClickedCancel() {
        showMainMenu();
    }

    /**
     * Hook for subclasses: false here, so the floating button first stores the field text through
     * onClickedOk.
     */
    protected boolean isShowButtonFinalizar() {
        return false;
    }

    /**
     * In finalize mode the buffer is sent as it is, because codes have already been stored one by
     * one.
     */
    private void clickButtonOkAction() {
        if (isShowButtonFinalizar()) {
            onFinishClick();
        } else {
            onClickedOk();
        }
    }

    private String addEnter() {
        return "\n";
    }

    private void checkIsToOpenCamera() {
        if (barCodeStep.getSettings().isOpenCameraAutomatically()) {
            onClickedCamera();
        }
    }

    /**
     * Returns an empty string when no key is configured or the task has no such variable.
     */
    private String retrieveAdditionalInformationValue() {

        String keyAdditionalInformation = barCodeStep.getSettings().getAdditionalInformation();

        if (keyAdditionalInformation != null) {
            String added = getTask().getVariableValue(keyAdditionalInformation);
            if (added == null) {
                added = "";
            }
            return added;
        } else {
            return "";
        }
    }

    /**
     * Blank means empty after trim, so spaces or a lone newline count as not typing and hide the
     * button.
     */
    private void showOrHideEffectButton(final ButtonRectangleMaterialDesign buttonOkEffect, Editable s) {
        boolean isTyping = !s.toString().trim().isEmpty();
        if (isTyping) {
            if (!effectButtonOkShowing) {
                showEffect(buttonOkEffect);
                effectButtonOkShowing = true;
            }
        } else {
            hideEffect(buttonOkEffect);
            effectButtonOkShowing = false;
        }
    }

    /**
     * Fades to full opacity over 500 ms while sliding back to its resting position over 1000 ms.
     */
    private void showEffect(final ButtonRectangleMaterialDesign buttonOkEffect) {
        buttonOkEffect.animate().alpha(1).setDuration(500).withStartAction(new Runnable() {
            @Override
            public void run() {
                buttonOkEffect.animate().setDuration(1000).translationY(0);
            }
        });
    }

    /**
     * Fades out over 500 ms and slides the button down by its own height, moving it out of view.
     */
    private void hideEffect(final ButtonRectangleMaterialDesign buttonOkEffect) {
        buttonOkEffect.animate().alpha(0).setDuration(500).withStartAction(new Runnable() {
            @Override
            public void run() {
                buttonOkEffect.animate().translationY(buttonOkEffect.getHeight()).setDuration(1000);
            }
        });
    }

    /**
     * Either setting turns on the newline-triggered confirmation.
     */
    private void checkToEnableAutomaticConfirmation(EditText editTextViewCodigoBarras) {
        BarCodeStep.Settings settings = barCodeStep.getSettings();
        if (settings.isAutomaticConfirmation() || settings.isAutoSkip()) {
            enableAutomaticConfirmation(editTextViewCodigoBarras);
        }
    }

    /**
     * Each time the text ends with a newline, onClickedOk runs; with a scanner, the newline added
     * in onActivityResult triggers it.
     */
    private void enableAutomaticConfirmation(EditText editTextViewCodigoBarras) {
        editTextViewCodigoBarras.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String beforeText = s.toString();
                if (beforeText.endsWith("\n")) {
                    onClickedOk();
                }
            }
        });
        // Empty text does not end with a newline, so clearing the field here does not confirm.
        editTextViewCodigoBarras.setText("");
    }

}

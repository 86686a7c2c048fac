package com.alteren.osmobile.ui.screens;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.sync.SyncActivity;
import com.alteren.osmobile.kernel.steps.SynchronizationStep;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import org.ipify.Ipify;

/**
 * If the user configure the synchronization step
 * as not background, the engine can execute
 * that synchronization in this activity.
 *
 */
public class SynchronizeActivity extends BaseStepActivity<SynchronizationStep> {

    /**
     * Result code SyncActivity must return for a successful sync; any other code counts as
     * failure.
     */
    public static final int SUCCESS = 1;

    private SynchronizationStep synchronizationStep;

    private ActivityResultLauncher<Intent> syncActivityLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.synchronize_view);

            synchronizationStep = getBasicStep();
            syncActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);

            startSynchronize();
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    private void startSynchronize() {
        Intent intent = new Intent(this, SyncActivity.class);
        syncActivityLauncher.launch(intent);
    }

    /**
     * A failed sync ends the flow only if the step is required; otherwise the step goes on just as
     * if it had succeeded.
     */
    private void handleActivityResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == SUCCESS) {
            executeCurrentStep();
        } else {
            if (synchronizationStep.getSettings().isRequired()) {
                goToMainMenu();
            } else {
                executeCurrentStep();
            }
        }
    }

    /**
     * The platform refuses network calls on the main thread, so the public address is looked up
     * on another one and the step goes on back on the main thread.
     */
    private void executeCurrentStep() {
        new Thread(() -> {
            String publicIp = getPublicIp();
            runOnUiThread(() -> synchronizationStep.executeCurrentStep(publicIp, this));
        }).start();
    }

    /**
     * Blocks on a network call to look up the public address; any failure gives an empty string,
     * so the step always receives a value.
     */
    private String getPublicIp() {
        try {
            return Ipify.getPublicIp(true);
        } catch (Exception ignore) {
            // ignore
        }

        return "";
    }
}

/*
 * Step screen for background synchronization. It starts the automatic synchronization service
 * through ServiceHelper and then executes the current step straight away, without waiting for the
 * synchronization. Any exception from either call is swallowed, so the screen stays where it is.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;

import com.alteren.osmobile.kernel.steps.SynchronizationStep;
import com.alteren.osmobile.service.ServiceHelper;

public class SynchronizeBackgroundActivity extends BaseStepActivity<SynchronizationStep> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            runAutomaticSynchronizationService();
            getBasicStep().executeCurrentStep(this);
        } catch (Exception ignore) { /*ignore*/ }
    }

    private void runAutomaticSynchronizationService() {
        ServiceHelper.runAutomaticSynchronizationService();
    }
}

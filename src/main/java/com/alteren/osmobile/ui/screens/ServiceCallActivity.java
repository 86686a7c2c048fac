/*
 * Shows a waiting layout and at once has the ServiceCallStep execute with this activity. Any
 * exception during setup is logged, and the user is sent to the main menu.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.ServiceCallStep;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

public class ServiceCallActivity extends BaseStepActivity<ServiceCallStep> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.waiting_view);

            ServiceCallStep serviceCallStep = getBasicStep();

            serviceCallStep.executeCurrentStep(this);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    /**
     * The empty override leaves this waiting screen without a step title.
     */
    @Override
    protected void putStepTitle() {
    }

}

/*
 * Runs an information step without showing it: on create it shows a waiting view, reads the task
 * variable the step names and runs the step at once with that value, or with an empty string when
 * the task has none. The scheduling, step title, action bar and toolbar hooks are overridden to do
 * nothing.
 */
package com.alteren.osmobile.ui.screens.old;

import android.os.Bundle;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.InformationStep;
import com.alteren.osmobile.ui.screens.BaseStepActivity;

public class OldInvisibleInformationActivity extends BaseStepActivity<InformationStep> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.waiting_view);

        InformationStep step = getBasicStep();
        String localValue = getTask().getVariableValue(step.getVariable());
        String defaultValue = "";
        if (localValue != null) {
            defaultValue = localValue;
        }
        step.executeCurrentStep(defaultValue, this);

    }

    @Override
    public boolean shouldExecuteScheduleOperation() {
       return false;
    }

    @Override
    protected void putStepTitle() {

    }

    @Override
    protected void configureActionBar() {

    }

    @Override
    protected void putTitleOnToolbar() {

    }

}

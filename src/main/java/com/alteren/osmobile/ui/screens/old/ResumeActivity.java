/*
 * Shows a table whose cards cannot be selected, because the listener is null, with the proceed
 * button visible from the start; pressing it runs the step with an empty value.
 */
package com.alteren.osmobile.ui.screens.old;

import android.os.Bundle;
import android.view.View;

import com.alteren.osmobile.kernel.steps.old.ResumeStep;
import com.alteren.osmobile.ui.screens.OnDataSelected;

public class ResumeActivity extends BaseTableActivity<ResumeStep> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fab.setVisibility(View.VISIBLE);

    }

    @Override
    protected void proceedStep() {

        getBasicStep().executeCurrentStep("", this);
    }

    @Override
    protected OnDataSelected getOnDataSelected() {
        return null;
    }

}

/*
 * Wraps an OldStepData as a step that OldScriptExecutionActivity runs from a stored entry point.
 * The id, type and successors go to BasicStep unchanged. It returns no script, an empty title and
 * an empty variable name, so the only extra data it carries is the entry point.
 */
package com.alteren.osmobile.kernel.steps.old;

import android.app.Activity;

import com.alteren.osmobile.bridge.OldStepData;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.ui.screens.old.OldScriptExecutionActivity;

public class OldScriptExecutionStep extends BasicStep {


    /**
     * Copied from the OldStepData at construction. setEntryPoint can replace it later.
     */
    private int entryPoint;

    public OldScriptExecutionStep(OldStepData oldStepData) {
        super(oldStepData.getId(), oldStepData.getType(), oldStepData.getSuccessors());
        entryPoint = oldStepData.getEntryPoint();
    }

    public int getEntryPoint() {
        return entryPoint;
    }

    public void setEntryPoint(int entryPoint) {
        this.entryPoint = entryPoint;
    }

    @Override
    public Class<? extends Activity> getStepView() {
        return OldScriptExecutionActivity.class;
    }

    @Override
    public String getScript() {
        return null;
    }

    @Override
    public boolean isGenerateTransition() {
        return true;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getVariable() {
        return "";
    }
}

/*
 * Wraps an OldStepData as a step shown by OldScriptInputActivity. It keeps the data's script text
 * in its own field, exposed through getOldMobileScript, while the inherited getScript still
 * returns null. The title and variable name are empty strings.
 */
package com.alteren.osmobile.kernel.steps.old;

import android.app.Activity;

import com.alteren.osmobile.bridge.OldStepData;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.ui.screens.old.OldScriptInputActivity;

public class OldScriptInputStep extends BasicStep {


    /**
     * Filled from OldStepData.getScript() at construction. This is the only place where this step
     * holds script text.
     */
    private String oldMobileScript;

    public OldScriptInputStep(OldStepData oldStepData) {
        super(oldStepData.getId(), oldStepData.getType(), oldStepData.getSuccessors());
        oldMobileScript = oldStepData.getScript();
    }

    public String getOldMobileScript() {
        return oldMobileScript;
    }

    public void setOldMobileScript(String oldMobileScript) {
        this.oldMobileScript = oldMobileScript;
    }

    @Override
    public Class<? extends Activity> getStepView() {
        return OldScriptInputActivity.class;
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

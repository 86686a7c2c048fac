/*
 * Stands in for a step whose type has no handler. It registers with the fixed type code 30 but
 * keeps the type it was built for, and it always opens MessageNotImplementedStepActivity with a
 * fixed title and a fixed variable name.
 */
package com.alteren.osmobile.kernel.steps.old;

import android.app.Activity;

import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.ui.screens.old.MessageNotImplementedStepActivity;

import java.util.HashMap;

public class NotImplemedMessageOldStep extends BasicStep {


    private static final int TYPE_NOT_IMPLEMENTED = 30;

    /**
     * The type this step was created for. It is kept apart from the type passed to BasicStep,
     * which is always TYPE_NOT_IMPLEMENTED, so callers can still find out what was requested.
     */
    int originalType;

    public NotImplemedMessageOldStep(int id, HashMap<String, Integer> successor, int originalType) {
        super(id, TYPE_NOT_IMPLEMENTED, successor);
        this.originalType = originalType;
    }

    public int getOriginalType() {
        return originalType;
    }

    @Override
    public Class<? extends Activity> getStepView() {
        return MessageNotImplementedStepActivity.class;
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
        return "Etapa Inválida";
    }

    @Override
    public String getVariable() {
        return "varNotImplemented";
    }
}

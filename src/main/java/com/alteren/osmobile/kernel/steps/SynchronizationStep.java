/*
 * Builds the workflow step that runs a synchronization, either on a visible screen or in the
 * background, as the settings decide. The constructor turns the script into Settings.
 * executeCurrentStep processes the instance with the variable, while executeErrorRoute processes
 * it with the configured error route.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.SynchronizeActivity;
import com.alteren.osmobile.ui.screens.SynchronizeBackgroundActivity;

import java.util.HashMap;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

public class SynchronizationStep extends BasicStep {

    private Settings settings;

    public SynchronizationStep(int id, HashMap<String, Integer> routes, String script) {
        super(id, Constants.SYNCHRONIZATION, routes);
        this.settings = (Settings) DataSerializer.getInstance().toObject(script, Settings.class);
    }

    public Settings getSettings() {
        return this.settings;
    }

    /**
     * The title is always empty, whatever the settings contain.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getVariable() {
        return getSettings().getVariable();
    }

    @Override
    public boolean isGenerateTransition() {
        return getSettings().isGenerateTransition();
    }

    @Override
    public Class<? extends Activity> getStepView() {
        // visible defaults to true, so the background screen is used only when the settings set it
        // to false.
        if (getSettings().isVisible()) {
            return SynchronizeActivity.class;
        } else {
            return SynchronizeBackgroundActivity.class;
        }
    }

    @Override
    public void executeCurrentStep(Context context) {
        processInstance(getVariable(), context);
    }

    public void executeErrorRoute(Context context) {
        processInstance(getSettings().getErrorRoute(), context);
    }

    @Override
    public String getScript() {
        return getSettings().getScript();
    }

    @Getter
    @Setter
    public static class Settings {
        @Getter
        @Setter
        private String variable;

        private boolean visible = true;
        @Setter(AccessLevel.NONE)
        private boolean generateTransition = true;
        @Setter(AccessLevel.NONE)
        private boolean required = false;

        /**
         * The error route is an int that executeErrorRoute passes to processInstance, where the
         * normal path passes the String variable.
         */
        private int errorRoute;
        private String script;
    }

}

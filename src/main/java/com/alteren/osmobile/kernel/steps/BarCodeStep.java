/*
 * Runs a barcode-reading step configured from JSON. The read screen is chosen by the autoSkip
 * flag. Values read during the step are handed in as a map through setReadBuffer. On execution the
 * whole map is passed to processInstance, so it can set several variables at once.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.BarCodeAutoSkipActivity;
import com.alteren.osmobile.ui.screens.BarCodeSimpleActivity;

import java.util.HashMap;

public class BarCodeStep extends BasicStep {

    /**
     * Parsed once in the constructor; the title, variable, script, transition and screen choices
     * all read from it.
     */
    private Settings settings;
    /**
     * Starts as an empty map, so executing before any read has been supplied passes an empty set
     * of values. setReadBuffer replaces the map itself rather than merging into it.
     */
    private HashMap<String, String> readBuffer = new HashMap<>();

    public BarCodeStep(int id, HashMap<String, Integer> transitions, String data) {
        super(id, Constants.BARCODE, transitions);

        settings = DataSerializer.getInstance().toObject(data, Settings.class);
    }

    public Settings getSettings() {
        return settings;
    }

    @Override
    public String getTitle() {
        return settings.getTitle();
    }

    @Override
    public String getVariable() {
        return settings.getVariable();
    }

    @Override
    public boolean isGenerateTransition() {
        return settings.isGenerateTransition();
    }

    public void setReadBuffer(HashMap<String, String> readBuffer) {
        this.readBuffer = readBuffer;
    }

    @Override
    public Class<? extends Activity> getStepView() {
        // Only autoSkip is consulted here; the other flags in Settings are left for the chosen
        // screen to read through getSettings.
        if(settings.isAutoSkip()) {
            return BarCodeAutoSkipActivity.class;
        } else {
            return BarCodeSimpleActivity.class;
        }
    }

    @Override
    public void executeCurrentStep(Context context) {
        // Unlike single-variable steps, this passes the map of collected values instead of one
        // variable and value pair.
        processInstance(readBuffer, context);
    }

    @Override
    public String getScript() {
        return settings.getScript();
    }

    public static class Settings {

        /**
         * The step title is accepted from either the "title" or the "name" key in the step data.
         */
        @JsonAlias({"title", "name"})
        private String title;
        private String variable;
        private boolean automaticConfirmation;
        private boolean clearVariable;
        private boolean openCameraAutomatically;
        private boolean autoSkip;
        private String additionalInformation;
        private String script;
        /**
         * Starts as true, so the step generates a transition unless its data sets this to false.
         */
        private boolean generateTransition = true;

        public Settings() {
        }

        public String getTitle() {
            return title;
        }

        public String getVariable() {
            return variable;
        }

        public boolean isAutomaticConfirmation() {
            return automaticConfirmation;
        }

        public boolean isClearVariable() {
            return clearVariable;
        }

        public boolean isOpenCameraAutomatically() {
            return openCameraAutomatically;
        }

        public boolean isAutoSkip() {
            return autoSkip;
        }

        public String getAdditionalInformation() {
            return additionalInformation;
        }

        public String getScript() {
            return script;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVariable(String variable) {
            this.variable = variable;
        }

        public void setAutomaticConfirmation(boolean automaticConfirmation) {
            this.automaticConfirmation = automaticConfirmation;
        }

        public void setClearVariable(boolean clearVariable) {
            this.clearVariable = clearVariable;
        }

        public void setOpenCameraAutomatically(boolean openCameraAutomatically) {
            this.openCameraAutomatically = openCameraAutomatically;
        }

        public void setAutoSkip(boolean autoSkip) {
            this.autoSkip = autoSkip;
        }

        public void setAdditionalInformation(String additionalInformation) {
            this.additionalInformation = additionalInformation;
        }

        public void setScript(String script) {
            this.script = script;
        }

        public boolean isGenerateTransition() {
            return generateTransition;
        }
    }
}

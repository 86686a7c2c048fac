/*
 * Handles an NFC tag as a workflow step shown by NFCActivity. Settings deserialized from JSON set
 * the mode, the confirmation behaviour, auto-skip and a dataRecord that names a task variable. The
 * step can check that this variable exists in the task and return its value.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.NFCActivity;

import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates getSettings for the settings field.
 */
@Getter
public class NFCStep extends BasicStep {

    public static final String HISTORICAL_RECORDS_NFC = "historicalRecordsNfc";
    Settings settings;

    public NFCStep(int id, HashMap<String, Integer> transitions, String settings) {
        super(id, Constants.NFC_STEP, transitions);
        this.settings = (Settings) DataSerializer.getInstance().toObject(settings, Settings.class);
    }

    @Override
    public String getTitle() {
        return settings.getTitle();
    }

    @Override
    public String getVariable() {
        return  settings.getVariable();
    }

    @Override
    public boolean isGenerateTransition() {
        return settings.isGenerateTransition();
    }

    @Override
    public Class<? extends Activity> getStepView() {
        return NFCActivity.class;
    }

    @Override
    public void executeCurrentStep(String value, Context context) {
        // Reads the field directly rather than through getVariable; the result is the same.
        processInstance(settings.variable, value, context);
    }

    @Override
    public String getScript() {
        return settings.getScript();
    }

    public int getMode(){
        return settings.getMode();
    }

    public static class Settings{

        /**
         * These are the values for mode and for confirmationAction. The two groups share numbers,
         * so 1 means READ_MODE in mode but NO_ACTION in confirmationAction.
         */
        public static final int READ_MODE = 1;
        public static final int WRITE_MODE = 2;

        public static final int NO_ACTION = 1;
        public static final int AUTOMATIC_ACTION = 2;
        public static final int REQUIRE_CONFIRMATION_ACTION = 3;

        @Getter @Setter
        private String title;
        @Getter @Setter
        private String variable;
        @Getter @Setter
        private String script;
        @Getter @Setter
        private boolean required;
        @Getter @Setter
        private int mode;
        @Getter @Setter
        private String dataRecord;
        @Getter @Setter
        private int confirmationAction;
        @Getter @Setter
        private boolean autoSkip;
        @Getter
        private boolean generateTransition = true;
    }

    public boolean isValidDataRecord(){
        HashMap<String, String> variableMap = getTask().getVariableMap();
        // True only when dataRecord is set and the task's variable map holds that key; a key
        // mapped to null still counts.
        return settings.getDataRecord() != null && variableMap.containsKey(settings.getDataRecord());
    }

    public String getDataRecord(){
        // Returns the value of the task variable that dataRecord names, not the dataRecord name
        // itself.
        return getTask().getVariableValue(settings.getDataRecord());
    }
}

/*
 * Builds the workflow step that captures a signature. The constructor turns the script into
 * Settings, the view is always the signature screen, and executing the step processes the instance
 * under the configured variable name.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.SignatureActivity;

import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

public class SignatureStep extends BasicStep {

    private Settings settings;

    public SignatureStep(int id, HashMap<String, Integer> routes, String script) {
        super(id, Constants.SIGNATURE, routes);
        this.settings = (Settings) DataSerializer.getInstance().toObject(script, Settings.class);
    }

    public Settings getSettings(){
        return this.settings;
    }

    @Override
    public String getTitle() {
        return getSettings().getTitle();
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
        return SignatureActivity.class;
    }

    /**
     * Reads the variable from the settings directly, which is the same value getVariable returns.
     */
    @Override
    public void executeCurrentStep(Context context) {
        processInstance(getSettings().getVariable(), context);
    }

    @Override
    public String getScript() {
        return getSettings().getScript();
    }

    public static class Settings {
        /**
         * The alias lets the serialized settings name this field either title or name; variable
         * below likewise accepts varName.
         */
        @Getter
        @Setter
        @JsonAlias(value = {"title", "name"})
        private String title;

        @Getter
        @Setter
        @JsonAlias(value = {"variable", "varName"})
        private String variable;

        @Getter
        @Setter
        private String script;

        /**
         * There is no setter, so the default true stands unless the deserializer writes the field
         * directly.
         */
        @Getter
        private boolean generateTransition = true;
    }
}

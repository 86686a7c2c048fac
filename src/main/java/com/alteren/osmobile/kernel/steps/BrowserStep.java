/*
 * Runs a step that opens a URL in an in-app browser screen. The URL is taken from the task
 * variable when that holds a non-empty value, otherwise from the configured url. Either way it is
 * passed through TextUtil.putInterpolationString. getUrl writes the result back into settings, so
 * executeCurrentStep stores the interpolated URL only if getUrl ran first; otherwise it stores the
 * configured value.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.BrowserActivity;
import com.alteren.osmobile.util.TextUtil;

import java.util.HashMap;

public class BrowserStep extends BasicStep {

    private Settings settings;

    public BrowserStep(int id, HashMap<String, Integer> transitions, String data) {
        super(id, Constants.BROWSER, transitions);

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


    @Override
    public Class<? extends Activity> getStepView() {
        return BrowserActivity.class;
    }

    @Override
    public void executeCurrentStep(Context context) {
        // Saves whatever settings.url holds at this point, which depends on whether getUrl has
        // already overwritten it.
        processInstance(settings.getVariable(), settings.getUrl(), context);
    }

    @Override
    public String getScript() {
        return settings.getScript();
    }

    public String getUrl() {
        // A null or empty variable falls back to the configured url. Example: an empty variable
        // with a configured url uses the configured value, while a variable value replaces it
        // entirely.
        String variableValue = getTask().getVariableValue(settings.getVariable());
        variableValue = (variableValue == null || variableValue.isEmpty()) ? settings.getUrl() : variableValue;
        // The interpolated value overwrites the stored url, so each later call starts from that
        // rewritten value when the variable is empty.
        settings.url = TextUtil.putInterpolationString(variableValue);
        return settings.url;
    }

    public static class Settings {

        private String variable;
        private String title;
        private String url;
        private String script;
        private boolean generateTransition = true;

        public Settings() { }

        public String getTitle() {
            return title;
        }

        public String getVariable() {
            return variable;
        }

        public String getUrl() {
            return url;
        }

        public String getScript() {
            return script;
        }

        public boolean isGenerateTransition() {
            return generateTransition;
        }

    }
}

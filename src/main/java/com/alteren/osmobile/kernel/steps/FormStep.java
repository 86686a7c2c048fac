/*
 * Represents a form step shown by FormActivity. Its only configuration is the forms string given
 * to the constructor, stored in a Settings object built directly rather than deserialized. Callers
 * set a map of variable updates with setUpdateVars, and executeCurrentStep then hands that map to
 * processInstance.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.FormActivity;

import java.util.HashMap;

public class FormStep extends BasicStep {

	private HashMap<String, String> updateVars;
	
	private Settings settings;
	
	public FormStep(int id, HashMap<String, Integer> transitions, String forms) {
		super(id, Constants.GRID, transitions);
		this.settings = new Settings();
		this.settings.forms = forms;
		// Starts empty, so executeCurrentStep called before setUpdateVars processes an empty map
		// instead of null.
		this.updateVars = new HashMap<String, String>();
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String getVariable() {
		return "";
	}

	@Override
	public boolean isGenerateTransition() {
		return settings.isGenerateTransition();
	}

	public Class<? extends Activity> getStepView() {
		return FormActivity.class;
	}

	public void setUpdateVars(HashMap<String, String> updateVars) {
		this.updateVars = updateVars;
	}

	public void executeCurrentStep(Context context) {
		processInstance(updateVars, context);
	}
	
	public Settings getSettings() {
		return this.settings;
	}

	public static class Settings {
		/**
		 * Only forms is assigned by the step's constructor; script keeps its default.
		 */
		private String forms;
		private String script;
        private boolean generateTransition = true;

		
		public Settings(){}
		
		public String getGrids() {
			return forms;
		}
		
		public String getScript() {
			return script;
		}

        public boolean isGenerateTransition() {
            return generateTransition;
        }
    }

    @Override
    public String getScript() {
        return settings.getScript();
    }
}

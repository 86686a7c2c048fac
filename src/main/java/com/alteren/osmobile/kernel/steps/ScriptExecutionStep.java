/*
 * Defines a step that runs a script from its JSON settings and shows
 * MobileScriptExecutionActivity. The script is copied at construction and run through BasicStep's
 * executeScript; executing the step itself only processes the route that verifyRoute chooses.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.MobileScriptExecutionActivity;

import java.util.HashMap;

public class ScriptExecutionStep extends BasicStep{
	
	private Settings settings;
	private String localScript;

	public ScriptExecutionStep(int id, HashMap<String, Integer> transitions, String activityOptions) {
		super(id, Constants.SCRIPT_STEP, transitions);
		settings = DataSerializer.getInstance().toObject(activityOptions, Settings.class);
		// Captured once, so executeScript runs the script that was in the options when the step
		// was built.
		localScript = settings.getScript();
	}
	
	public void executeScript() {
		super.executeScript(localScript);
	}
	
	public Settings getSettings() {
		return settings;
	}
	
	@Override
	public String getVariable() {
		return settings.getVariable();
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Class<? extends Activity> getStepView() {
		return MobileScriptExecutionActivity.class;
	}
	
	@Override
	public void executeCurrentStep(Context context) {
		// No variable value is passed here; only the route from verifyRoute is processed.
		processInstanceWithJustRoute(verifyRoute(), context);
	}
	
	@Override
	public String getScript() {
		return settings.getScript();
	}
	
	@Override
	public String getTitle() {
		// This step has no title of its own and returns an empty string.
		return "";
	}
	
	public boolean isGenerateTransition() {
		return settings.isGenerateTransition();
	}

	public static class Settings {
		private String variable;
		private String script;
		/**
		 * Defaults to true when the JSON leaves it out.
		 */
		private boolean generateTransition = true;

		public String getVariable() {
			return variable;
		}

		public String getScript() {
			return script;
		}

		public boolean isGenerateTransition() {
			return generateTransition;
		}
	}
}

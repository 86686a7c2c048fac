/*
 * Describes a step that lets the user pick from a dynamic resource list, shown by
 * DynamicResourceList. The settings JSON is deserialized once in the constructor, and title,
 * variable, script and the transition flag all delegate to it. Execution passes the picked value
 * and the configured variable to the three-argument processInstance.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.DynamicResourceList;

import java.util.HashMap;

public class DynamicResourceStep extends BasicStep {

	private Settings settings;
	
	public DynamicResourceStep(int id, HashMap<String, Integer> transitions, String settings) {
		super(id, Constants.DYNAMIC_RESOURCE_STEP, transitions);
		this.settings = (Settings) DataSerializer.getInstance().toObject(settings, Settings.class);
	}

	public Settings getSettings() {
		return settings;
	}
	
	public static class Settings {
		
		private String variable;
		/**
		 * Binds the JSON key SDRName to resourceName, so a settings string must use that key, not
		 * resourceName, to fill this field.
		 */
		@JsonProperty("SDRName")
		private String resourceName;
		private String title;
		private String informationDetail;
		private String script;
        private boolean generateTransition = true;
		
		public Settings(){}
		
		public String getVariable() {
			return variable;
		}
		
		public String getResourceName() {
			return resourceName;
		}
		
		public String getTitle() {
			return title;
		}
		
		public String getInformationDetail() {
			return informationDetail;
		}
		
		public String getScript() {
			return script;
		}

        public boolean isGenerateTransition() {
            return generateTransition;
        }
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
		return DynamicResourceList.class;
	}

	@Override
	public void executeCurrentStep(String value, Context context) {
		// Unlike DecisionStep, only one value argument is passed here.
		processInstance(settings.getVariable(), value, context);
	}

	@Override
	public String getScript() {
		return settings.getScript();
	}

}

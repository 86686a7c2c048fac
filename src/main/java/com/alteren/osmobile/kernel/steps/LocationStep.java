/*
 * Captures the device location into a task variable. Settings deserialized from JSON supply the
 * title, variable, script and flags. The visible flag chooses between a foreground capture screen
 * and a background one. Execution passes the given value to processInstance under the configured
 * variable.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.CaptureLocationBackgroundActivity;
import com.alteren.osmobile.ui.screens.CaptureLocationServiceActivity;

import java.util.HashMap;

public class LocationStep extends BasicStep {

	private Settings settings;
	
	public LocationStep(int id, HashMap<String, Integer> transitions, String settings) {
		super(id, Constants.LOCATION, transitions);
		this.settings = (Settings) DataSerializer.getInstance().toObject(settings, Settings.class);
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

	/**
	 * Exposes autoSkip to callers; it is false unless the settings set it.
	 */
	public boolean isAutoSkip() {
		return settings.isAutoSkip();
	}
	
	public Class<? extends Activity> getStepView() {
		// visible true shows CaptureLocationServiceActivity; false, the default for an unset
		// boolean, gives CaptureLocationBackgroundActivity.
		if (settings.isVisible()) return CaptureLocationServiceActivity.class;
		return CaptureLocationBackgroundActivity.class;
	}

	@Override
	public void executeCurrentStep(String value, Context context) {
		// The given value is passed with the configured variable to the three-argument
		// processInstance.
		processInstance(settings.getVariable(), value, context);
	}

	public static class Settings {
		private String title;
		private String variable;
		/**
		 * required lives in Settings only; LocationStep itself exposes no accessor for it.
		 */
		private boolean required;
        private boolean visible;
        private boolean autoSkip;
		private String script;
        private boolean generateTransition = true;
		
		public Settings(){}
		
		public String getTitle() {
			return title;
		}
		
		public String getVariable() {
			return variable;
		}
		
		public boolean isRequired() {
			return required;
		}

		public boolean isVisible() {
			return visible;
		}

		public boolean isAutoSkip() {
			return autoSkip;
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

		public void setRequired(boolean required) {
			this.required = required;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public void setAutoSkip(boolean autoSkip) {
			this.autoSkip = autoSkip;
		}

		public void setScript(String script) {
			this.script = script;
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

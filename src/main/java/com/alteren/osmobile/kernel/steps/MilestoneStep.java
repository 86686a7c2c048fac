/*
 * Marks a milestone in a workflow and shows MilestoneActivity; when executed it passes a value for
 * the configured variable to processInstance. Settings come from JSON but can be replaced through
 * setSettings. When fillVariableAccordingToTitle is set, that value is taken from the title
 * instead of the value the caller passed.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.MilestoneActivity;

import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

public class MilestoneStep extends BasicStep {

	private Settings settings;

	public MilestoneStep(int id, HashMap<String, Integer> transitions, String settings) {
		super(id, Constants.MILESTONE, transitions);
		this.settings = (Settings) DataSerializer.getInstance().toObject(settings, Settings.class);
	}

	public Settings getSettings() {
		return settings;
	}
	
	/**
	 * Replaces the deserialized settings; every delegating getter then reads the new object.
	 */
	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	@Override
	public String getTitle() {
		return this.settings.getTitle();
	}

	@Override
	public String getVariable() {
		return settings.getVariable();
	}

	@Override
	public boolean isGenerateTransition() {
		return settings.isGenerateTransition();
	}

	public Class<? extends Activity> getStepView() {
		return MilestoneActivity.class;
	}

	@Override
	public void executeCurrentStep(String value, Context context) {
        String valueToUpdate = getTypedValueAccordingToStepTitleOrReturnDefault(value);
        processInstance(settings.getVariable(), valueToUpdate, context);
    }

    private String getTypedValueAccordingToStepTitleOrReturnDefault(String value) {
        return this.settings.isFillVariableAccordingToTitle() ? getTypedValueAccordingToStepTitle() : value;
    }

    private String getTypedValueAccordingToStepTitle() {
        String title = settings.getTitle();
        // Keeps the text after the first colon, so "Phase:Install" gives "Install". With no colon,
        // indexOf returns -1 and substring(0) returns the whole title.
        title = title.substring(title.indexOf(":") + 1);
        return title;
    }

    public static class Settings {
		private String title;
		private String variable;
		private String script;
        private boolean generateTransition = true;
        /**
         * JsonIgnore keeps it out of JSON, so only setFillVariableAccordingToTitle turns
         * title-based filling on.
         */
        @JsonIgnore @Setter @Getter
        private boolean fillVariableAccordingToTitle = false;

		public Settings(){}

		public String getTitle() {
			// Returns an empty string for a null title, so the colon search in
			// getTypedValueAccordingToStepTitle never meets null.
			return (title != null) ? title : "";
		}

		public String getVariable() {
			return variable;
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

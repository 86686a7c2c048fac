/*
 * Defines a photo capture step whose settings are read from JSON activity options and that shows
 * PhotoCaptureActivity. It can also be built from an OldStepData, which forwards its id,
 * successors and options to the main constructor. Executing the step hands the configured variable
 * to processInstance.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.alteren.osmobile.bridge.OldStepData;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.PhotoCaptureActivity;

import java.util.HashMap;

public class PhotoStep extends BasicStep
{
	private Settings settings;
	
	public PhotoStep(OldStepData otherStep)
	{
		// Reuses the JSON path, so old and new step data yield the same kind of Settings.
		this(otherStep.getId(), otherStep.getSuccessors(), otherStep.getActivityOptions());
	}

	public PhotoStep(int id, HashMap<String, Integer> transitions, String activityOptions) 
	{
		// Passes the photo type constant and the successor map to BasicStep.
		super(id, Constants.PHOTO, transitions);
		settings = DataSerializer.getInstance().toObject(activityOptions, Settings.class);
	}

	public Settings getSettings() {
		return settings;
	}
	
	public String getTitle() {
		return settings.getTitle();
	}
	public String getVariable() {
		return settings.getVariable();
	}
	public boolean isGenerateTransition() {
		return settings.isGenerateTransition();
	}
	@SuppressWarnings("rawtypes")
	@Override
	public Class<? extends Activity> getStepView() {
		return PhotoCaptureActivity.class;
	}
	

	@Override
	public void executeCurrentStep(Context context) {
		// Hands the variable name from the settings to processInstance along with the context.
		processInstance(settings.getVariable(), context);
	}
	
	@Override
	public String getScript() {
		return settings.getScript();
	}
	
	@SuppressWarnings("unused")
	public static class Settings {
		/**
		 * Accepts either key in the JSON, so options that use name still fill the title.
		 */
		@JsonAlias({"title", "name"})
		private String title;
		/**
		 * Likewise, either varName or variable fills the variable.
		 */
		@JsonAlias({"variable", "varName"})
		private String variable;
		private boolean allowSelectFromGalery;
		private String script;
		/**
		 * Unless the JSON says otherwise, quality improvement and gallery selection are off and
		 * transition generation is on.
		 */
		private boolean improveQuality = false;
		private boolean generateTransition = true;

		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getVariable() {
			return variable;
		}
		public void setVariable(String variable) {
			this.variable = variable;
		}
		public boolean isAllowSelectFromGalery() {
			return allowSelectFromGalery;
		}
		public void setAllowSelectFromGalery(boolean allowSelectFromGalery) {
			this.allowSelectFromGalery = allowSelectFromGalery;
		}
		public String getScript() {
			return script;
		}
		public void setScript(String script) {
			this.script = script;
		}
		public boolean isImproveQuality() {
			return improveQuality;
		}
		public void setImproveQuality(boolean improveQuality) {
			this.improveQuality = improveQuality;
		}
		public boolean isGenerateTransition() {
			return generateTransition;
		}
	}

}

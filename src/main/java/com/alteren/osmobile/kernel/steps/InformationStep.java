/*
 * Displays read-only information whose content depends on the numeric type in the deserialized
 * settings. getStepView picks InformationSummaryActivity for type 3 and InformationActivity for
 * any other type. retrieveText builds the displayed text: the task variable or fallback text for
 * type 0, the current date and time for type 1, the raw variable value for type 2, and an empty
 * string otherwise. Execution processes the configured variable, with or without a value.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.InformationActivity;
import com.alteren.osmobile.ui.screens.InformationSummaryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

public class InformationStep extends BasicStep {

	private Settings settings;
	
	/**
	 * Codes compared against Settings.type; a type that was never set holds 0 and is treated as
	 * TEXT.
	 */
	private static final int TEXT = 0;
	private static final int DATE_TIME = 1;
	private static final int VARIABLE = 2;
	private static final int TASK_SUMMARY = 3;
	
	public InformationStep(int id, HashMap<String, Integer> transitions, String settings) {
		super(id, Constants.INFORMATION, transitions);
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

	public Class<? extends Activity> getStepView() {
        return showInformationViewAccordingToType();
	}

    public boolean isSignRequired() {
        return this.settings.isSignRequired();
    }

    private Class<? extends Activity> showInformationViewAccordingToType() {
        if(settings.getType() == TASK_SUMMARY)
            return InformationSummaryActivity.class;
        else
            return InformationActivity.class;
    }

    private boolean shouldDisplayInvisibleInformation() {
        String title = getTitle();
        String value = getTask().getVariableValue(getVariable());
        if (isUseDefaultTitle() && isEmpty(value))
            value = title;

        return isEmpty(value);
    }

    private boolean isUseDefaultTitle() {
        return settings.isUserDefaultTitle();
    }

    private boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    @Override
	public void executeCurrentStep(String value, Context context) {
		processInstance(settings.getVariable(), value, context);
	}

	@Override
	public void executeCurrentStep(Context context) {
		processInstance(settings.getVariable(), context);
	}
	
	public String retrieveText(Context context) {
		switch(settings.getType()) {
		// When the variable holds no value the configured text is used: an empty variable with
		// text "Done" gives "Done", while a variable holding "42" gives "42".
		case TEXT: return getTextOrVariableValueIfNecessary();
		case DATE_TIME: return createSimpleDate(context);
		case VARIABLE: return retrieveVariableValue();
		default: return "";
		}
	}

    private String getTextOrVariableValueIfNecessary() {
        String variableValue = retrieveVariableValue();
        // retrieveVariableValue maps null to an empty string, so the length test never meets null.
        String text = (variableValue.length() == 0) ? getText() : variableValue;

        return text;
    }

    private String getText() {
        String text = settings.getText();
        // A null text becomes empty, so callers always get a string.
        return (text == null) ? "" : text;
    }

    private String retrieveVariableValue() {
        String variableValue = getTask().getVariableValue(settings.getVariable());
        return (variableValue == null) ? "" : variableValue;
    }

    private String createSimpleDate(Context context) {
        SimpleDateFormat formatter;
        // The pattern follows the device's 24-hour setting: dd/MM/yyyy HH:mm when it is on, and
        // dd/MM/yyyy hh:mm a with an AM/PM marker when it is off. Each call formats the current
        // moment.
        boolean is24 = DateFormat.is24HourFormat(context);
        if (is24)
            formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        else
            formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

        return formatter.format(new Date());
    }

    @Override
    public String getScript() {
        return settings.getScript();
    }

    public static class Settings {
		private String title;
		private String variable;
		private int type;
		private String script;
		private String text;
        /**
         * Defaults to false, so signing is required only when the settings ask for it or
         * setSignRequired is called.
         */
        private boolean signRequired = false;
        private boolean generateTransition = true;
        /**
         * JsonIgnore excludes it from JSON, so it stays false after deserialization until the
         * Lombok-generated setUserDefaultTitle changes it.
         */
        @JsonIgnore @Getter @Setter
        private boolean userDefaultTitle;

		
		public Settings(){}
		
		public String getTitle() {
			return title;
		}
		
		public String getVariable() {
			return variable;
		}
		
		public int getType() {
			return type;
		}
		
		public String getText() {
			return text;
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

		public void setType(int type) {
			this.type = type;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setScript(String script) {
			this.script = script;
		}

        public boolean isSignRequired() {
            return signRequired;
        }

        public void setSignRequired(boolean signRequired) {
            this.signRequired = signRequired;
        }

        public boolean isGenerateTransition() {
            return generateTransition;
        }
    }
}

/*
 * Models a single-choice step whose JSON settings are deserialized into Settings at construction.
 * The title, variable, item list and script are all read from those settings. The step shows its
 * items in ListUniqueSelectionActivity. On execution it hands the chosen item to the inherited
 * processInstance under the configured variable. The fixed overrides declare the list
 * single-select, optional and not a resource list, and say it does not clear an old value.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.ListUniqueSelectionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DecisionStep extends ListStep {

	private Settings settings;
	
	public DecisionStep(int id, HashMap<String, Integer> transitions, String settings) {
		super(id, Constants.DECISION, transitions);
		// Every delegating getter below reads this object, so it must be non-null before any of
		// them is called.
		this.settings = (Settings) DataSerializer.getInstance().toObject(settings, Settings.class);
	}

    private ArrayList<String> toItens(String[] strItens) {
        ArrayList<String> itens = new ArrayList<String>();
        for (String i: strItens) {
            itens.add(i);
        }
        return itens;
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

	public boolean isGenerateTransition() {
		return settings.isGenerateTransition();
	}
	
	@Override
	public List<String> getItens() {
		return settings.getItens();
	}

	@Override
	public Class<? extends Activity> getStepView() {
		return ListUniqueSelectionActivity.class;
	}

	@Override
	public boolean isMultiple() {
		return false;
	}

	@Override
	public boolean isClearOldValue() {
		return false;
	}

	@Override
	public void executeCurrentStep(String value, Context context) {
		// The chosen item is passed as both value arguments of the four-argument processInstance,
		// and settings.getVariable() names the target variable.
		processInstance(settings.getVariable(), value, value, context);
	}

	@Override
	public String getScript() {
		return settings.getScript();
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public boolean isResourceActivity() {
		return false;
	}
	
	public static class Settings {
		private ArrayList<String> itens;
		private String script;
		private String title;
		private String variable;
        /**
         * Starts as true, and this class declares no setter for it.
         */
        private boolean generateTransition = true;
		
		public Settings(){}
		
		public String getTitle() {
			return title;
		}
		
		public String getVariable() {
			return variable;
		}
		
		public ArrayList<String> getItens() {
			return itens;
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

		public void setItens(ArrayList<String> itens) {
			this.itens = itens;
		}

		public void setScript(String script) {
			this.script = script;
		}

        public boolean isGenerateTransition() {
            return generateTransition;
        }
    }
}

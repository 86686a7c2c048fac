/*
 * Base for list-selection steps: subclasses supply the items plus the flags for multiple choice,
 * clearing the old value, being required and being a resource list. Value-less execution here
 * processes the step's variable.
 */
package com.alteren.osmobile.kernel.steps;

import android.content.Context;

import com.alteren.osmobile.kernel.BasicStep;

import java.util.HashMap;
import java.util.List;

public abstract class ListStep extends BasicStep {

	public ListStep(int number, int id, HashMap<String, Integer> transitions) {
		super(number, id, transitions);
	}

	public void executeCurrentStep(Context context) {
		processInstance(getVariable(), context);
	}

	public abstract List<String> getItens();
	
	public abstract boolean isMultiple();
	
	public abstract boolean isClearOldValue();
	
	public abstract boolean isRequired();
	
	public abstract boolean isResourceActivity();
}

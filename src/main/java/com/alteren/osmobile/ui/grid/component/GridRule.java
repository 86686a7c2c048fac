/*
 * Data holder for a conditional rule: when the variables in varDependencies meet the check in
 * validationType, apply action to the cell named varNameTarget. Each kind of check and each action
 * is an int constant, and valueExpected is the operand for checks 2 and 3. Nothing shown here
 * evaluates a rule.
 */
package com.alteren.osmobile.ui.grid.component;

import java.util.List;

public class GridRule {

	public static final int VALIDATION_VAlUE_NOT_EMPTY 		= 1;
	public static final int VALIDATION_VALUE_SAME_WITH_EXPECTED_VALUE 		= 2;
	public static final int VALIDATION_VAlUE_DIFFERENT_OF_EXPECTED_VALUE 		= 3;
	
	public static final int ACTION_ENABLE = 1;
	public static final int ACTION_DISABLE = 2;
	public static final int ACTION_DISAPPEAR = 3;
	
	private int validationType;
	private int action;
	private String valueExpected;
	private String varNameTarget;
	private List<String> varDependencies;

	public GridRule() {
		super();
	}

	/**
	 * action comes before validationType in the parameter list, the reverse of the field order.
	 */
	public GridRule(int action, int validationType,
			String varNameTarget, String valueExpected,
			List<String> varDependencies) {
		super();
		this.validationType = validationType;
		this.action = action;
		this.valueExpected = valueExpected;
		this.varNameTarget = varNameTarget;
		this.varDependencies = varDependencies;
	}
	
	public int getValidationType() {
		return validationType;
	}

	public void setValidationType(int validationType) {
		this.validationType = validationType;
	}

	public String getValueExpected() {
		return valueExpected;
	}

	public void setValueExpected(String valueExpected) {
		this.valueExpected = valueExpected;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getVarNameTarget() {
		return varNameTarget;
	}

	public void setVarNameTarget(String varNameTarget) {
		this.varNameTarget = varNameTarget;
	}

	public List<String> getVarDependencies() {
		return varDependencies;
	}

	public void setVarDependencies(List<String> varDependencies) {
		this.varDependencies = varDependencies;
	}

	@Override
	public String toString() {
		// Prints action, target and dependencies only; validationType and valueExpected are left
		// out.
		return "GridRule [action=" + action + ", varNameTarget="
				+ varNameTarget + ", varDependencies=" + varDependencies + "]";
	}
	
}

/*
 * Data holder for one form validation: a type code plus either a single varName or a list of
 * names. Form reads varName for the required-field type and listOfVarNames for the one-among-group
 * type.
 */
package com.alteren.osmobile.ui.grid.component;

import java.util.List;

public class GridValidation {
	
	public static final int TYPE_OBRIGATORY_FIELD = 1;
	public static final int TYPE_DISABLE_WITH_DEPENDENCIES = 2;
	public static final int TYPE_OBRIGATORY_ONE_FIELD_AMONG_GROUP = 3;
	public static final int TYPE_ASSURE_AT_LEAST_ONE_FIELD_FILLED = 4;
	
	private String varName;
	private int validationType;
	private List<String> listOfVarNames;

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public int getValidationType() {
		return validationType;
	}

	public void setValidationType(int validationType) {
		this.validationType = validationType;
	}

	public List<String> getListOfVarNames() {
		return listOfVarNames;
	}

	public void setListOfVarNames(List<String> listOfVarNames) {
		this.listOfVarNames = listOfVarNames;
	}

}

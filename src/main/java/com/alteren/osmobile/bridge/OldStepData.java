/*
 * Carries every value parsed for one activity from ModelLoader.createActivity to OldStepFactory
 * and the step classes it builds. All values come in through the constructor except
 * requiredConfirmation, which stays false until OldStepFactory sets it for type 6. The factory may
 * also replace varName and options before passing the object to a step. The maps and the array are
 * stored by reference, so changes made through them are seen by every holder.
 */
package com.alteren.osmobile.bridge;

import java.util.HashMap;

public class OldStepData {
	/**
	 * Maps each successor label to its target step id, read from 'R' lines. An "ERRO" label has
	 * already been moved into errorSuccessor, unless an explicit error successor was given.
	 */
	HashMap<String,Integer> successors;
	/**
	 * Option texts from 'O' lines, sized by the count on the activity's 'A' line; slots with no
	 * 'O' line stay null.
	 */
	String[] options;
	String name,varName,activityOptions;
	/**
	 * type picks the step class in OldStepFactory; id is the step's key in the loader's map.
	 */
	int type,id;
	boolean required;
	boolean synchronize;//Se sincroniza ou não depois de completa a task
	boolean sendVar; //Se coloca o valor de varname em variable (necessário para a passagem de dados para alguns formulários)
	boolean reset; //Se reseta ou não a variável corrente
	boolean useDefaultTitle; //Se utiliza o nome da activity ou a activityoptions como o texto que aparece acima da caixa
	int maxLength; //Max Lenght para campos de texto
	/**
	 * -1 when the activity has no 'K' line; OldStepFactory then leaves the text box mask
	 * unchanged.
	 */
	int mask;
	boolean multiple; //Copia dados em todas as activities iguais a atual (mapeada a partir da fp)
	/**
	 * Maps a check name to its value, built from 'E' lines followed by 'D' lines.
	 */
	HashMap<String,String> checkList;
	int errorSuccessor;//Qual o sucessor em caso de erro (rota ERRO)
	String script;
	/**
	 * -1 when the activity has no 'G' line; quantity is likewise -1 without a 'B' line.
	 */
	int entryPoint;
	/**
	 * Not a constructor argument; it stays false unless set through its setter.
	 */
	boolean requiredConfirmation;
	int quantity;
	/**
	 * Raw text of the 'J' line, or null when there is none.
	 */
	String json;
	/**
	 * True only when the activity has an 'H' line.
	 */
	boolean notEditable;
	
	
	/**
	 * Stores each argument as given, without checks; requiredConfirmation keeps its default.
	 */
	public OldStepData(HashMap<String, Integer> successors, String[] options,
			String name, String varName, String activityOptions, int type,
			int id, boolean required, boolean synchronize, boolean sendVar,
			boolean reset, boolean useDefaultTitle, int maxLength, int mask, boolean multiple,
			HashMap<String, String> checkList, int errorSuccessor, String script, int entryPoint, int quantity, boolean notEditable,String json) {
		super();
		this.successors = successors;
		this.options = options;
		this.name = name;
		this.varName = varName;
		this.activityOptions = activityOptions;
		this.type = type;
		this.id = id;
		this.required = required;
		this.synchronize = synchronize;
		this.sendVar = sendVar;
		this.reset = reset;
		this.useDefaultTitle = useDefaultTitle;
		this.maxLength = maxLength;
		this.mask = mask;  
		this.multiple = multiple;
		this.checkList = checkList;
		this.errorSuccessor = errorSuccessor;
		this.script = script;
		this.entryPoint = entryPoint;
		this.quantity = quantity;
		this.notEditable = notEditable; 
		this.json = json;
	}

	public HashMap<String, Integer> getSuccessors() {
		return successors;
	}

	public void setSuccessors(HashMap<String, Integer> successors) {
		this.successors = successors;
	}

	public String[] getOptions() {
		return options;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public String getActivityOptions() {
		return activityOptions;
	}

	public void setActivityOptions(String activityOptions) {
		this.activityOptions = activityOptions;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isSynchronize() {
		return synchronize;
	}

	public void setSynchronize(boolean synchronize) {
		this.synchronize = synchronize;
	}

	public boolean isSendVar() {
		return sendVar;
	}

	public void setSendVar(boolean sendVar) {
		this.sendVar = sendVar;
	}

	public boolean isReset() {
		return reset;
	}

	public void setReset(boolean reset) {
		this.reset = reset;
	}

	public boolean isUseDefaultTitle() {
		return useDefaultTitle;
	}

	public void setUseDefaultTitle(boolean useDefaultTitle) {
		this.useDefaultTitle = useDefaultTitle;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public HashMap<String, String> getCheckList() {
		return checkList;
	}

	public void setCheckList(HashMap<String, String> checkList) {
		this.checkList = checkList;
	}

	public int getErrorSuccessor() {
		return errorSuccessor;
	}

	public void setErrorSuccessor(int errorSuccessor) {
		this.errorSuccessor = errorSuccessor;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public int getEntryPoint() {
		return entryPoint;
	}

	public void setEntryPoint(int entryPoint) {
		this.entryPoint = entryPoint;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public boolean isNotEditable() {
		return notEditable;
	}

	public void setNotEditable(boolean notEditable) {
		this.notEditable = notEditable;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	/**
	 * OldStepFactory sets this to true for type 6 text boxes, which then require confirmation.
	 */
	public boolean isRequiredConfirmation() {
		return requiredConfirmation;
	}

	public void setRequiredConfirmation(boolean requiredConfirmation) {
		this.requiredConfirmation = requiredConfirmation;
	}
	
	
}

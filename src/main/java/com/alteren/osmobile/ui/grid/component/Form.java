/*
 * Holds one grid form: cells grouped under an integer order key, plus lists of validations and
 * rules. It also derives variable values and required-field results from those cells. Cells enter
 * through put. The reading methods flatten mapCell, keep the CellValuable cells and turn them into
 * a varName-to-value map. The two perform methods walk validationList in order: one checks a map
 * of answers from the caller, the other checks the cells' own values and marks the cells that
 * fail. Equality, hashing and ordering depend on id alone.
 */
package com.alteren.osmobile.ui.grid.component;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alteren.osmobile.kernel.ApplicationModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Form implements Comparable<Form> {

	private Integer id;
	private String title;
	/**
	 * Maps an order key to the cells placed at that position, kept in the order they were added.
	 */
	private Map<Integer, List<Cell>> mapCell = new HashMap<>();

	/**
	 * Only performValidations* read this list; rules is stored and exposed but not evaluated here.
	 */
	private List<GridValidation> validationList = new ArrayList<>();
	private List<GridRule> rules = new ArrayList<GridRule>();
	
	public List<GridRule> getRules() {
		return rules;
	}
	
	public void setRules(List<GridRule> rules) {
		this.rules = rules;
	}

	public List<GridValidation> getValidationList() {
		return validationList;
	}

	public void setValidationList(List<GridValidation> validationList) {
		this.validationList = validationList;
	}

	public Integer getId() {
		return id;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public Map<Integer, List<Cell>> getMapCell() {
		return mapCell;
	}

	public void setMapCell(final Map<Integer, List<Cell>> map) {
		this.mapCell = map;
	}

	@JsonIgnore
	public void put(Integer order, final Cell component) {
		// A missing key gets a new list, and put stores it back; for an existing list the re-put
		// is harmless. Two cells put under order 3 both stay, in call order.
		List<Cell> list = mapCell.get(order);

		if (list == null){
			list = new ArrayList<>();
			list.add(component);
		}
		else {
			list.add(component);
		}

		mapCell.put(order, list);
	}

	@JsonIgnore
	public List<CellValuable> getValuablesCells(){
		// Keeps only cells that are CellValuable. The result follows mapCell's iteration order and
		// then each list's order, so it need not be sorted by order key.
		List<CellValuable> cells = new ArrayList<>();
		Collection<List<Cell>> values = mapCell.values();
		for (List<Cell> cellsAux : values) {
			for (Cell cellAux : cellsAux) {
				if (cellAux instanceof CellValuable) {
					cells.add((CellValuable)cellAux);
				}
			}
		}
		return cells;
	}
	
	@JsonIgnore
	public List<Cell> getAllCells(){
		List<Cell> cells = new ArrayList<>();
		Collection<List<Cell>> values = mapCell.values();
		for (List<Cell> cellsAux : values) {
			cells.addAll(cellsAux);
		}
		return cells;
	}
	
	/**
	 * The result follows getAllCells order, not the order of varNames, and costs cells × names
	 * comparisons.
	 */
	public List<Cell> getCellByNames(List<String> varNames) {
		List<Cell> cells = new ArrayList<>();
		List<Cell> allCells = getAllCells();
		for (Cell cell : allCells) {
			if(varNames.contains(cell.getVarName())){
				cells.add(cell);
			}
		}
		return cells;
	}

	@JsonIgnore
	public boolean performValidationsRequiredField(Map<String, String> answerToFormMap) {
		// fail on the first validation failed.
		for (GridValidation validation : validationList) {
			int type = validation.getValidationType();
			String varName = validation.getVarName();
			// Only required-field validations are checked here; every other type passes. A missing
			// key and an empty string both fail, and the loop stops at the first failure.
			if(type == GridValidation.TYPE_OBRIGATORY_FIELD){
				String fieldValue = answerToFormMap.get(varName);
				if(fieldValue == null || fieldValue.equals("")){
					return false;
				}
			}
		}
		return true;
	}

	@JsonIgnore
	public List<String> performValidationsAndGetLabelsFailedOnValidation() {
		List<String> result = new ArrayList<>();
		// Cells are gathered once and reused for every validation in the loop.
		List<CellValuable> cells = getValuablesCells();
		for (GridValidation validation : validationList) {
			int type = validation.getValidationType();
			String varName = validation.getVarName();
			List<String> listOfVarNames = validation.getListOfVarNames();
			CellValuable cellFailed = null;
			switch (type) {
			case GridValidation.TYPE_OBRIGATORY_FIELD:
				cellFailed = getCellFailedInValidationByVarName(varName, cells);
				break;
			case GridValidation.TYPE_OBRIGATORY_ONE_FIELD_AMONG_GROUP:
				List<CellValuable> cellsAux = getCellsByVarName(listOfVarNames, cells);
				// TODO: pensar para validações desse tipo.
				break;
			default:
				break;
			}
			
			// A failing cell is flagged through performValidationFailed and its label is
			// collected, so each required-field validation adds at most one label.
			if (cellFailed != null) {
				cellFailed.performValidationFailed();
				result.add(cellFailed.getLabel());
			}
		}
		return result;
	}
	
	/**
	 * Return one cell which the validation failed, otherwise return null.
	 * @param varName
	 * @param cells
	 * @return CellValuable || null
	 */
	@JsonIgnore
	private CellValuable getCellFailedInValidationByVarName(String varName, List<CellValuable> cells){
		// Rebuilds and logs the whole variable map on every call.
		HashMap<String, String> vars = generateVarValues(cells);
		String value = vars.get(varName);
		// A cell counts as failed only when its value is exactly ""; a null value or an unknown
		// name returns null. With duplicate names the map holds the last cell's value, but the
		// first matching cell is returned.
		if(value != null && value.equals("")){
			for (CellValuable cellValuable : cells) {
				if (varName.equals(cellValuable.getVarName())) {
					return cellValuable;
				}
			}
		}
		return null;
	}
	
	private List<CellValuable> getCellsByVarName(List<String> varNames,	List<CellValuable> cells) {
		// TODO: pensar nesse método para validações que envolvem mais de um campo na validação
		List<CellValuable> result = new ArrayList<>();
		for (String varName : varNames) {
			for (CellValuable cellValuable : cells) {
				if (varName.equals(cellValuable.getVarName())) {
					result.add(cellValuable);
				}
			}
		}
		return result;
	}

	
	@JsonIgnore
	public HashMap<String, String> generateVarValues() {
		return generateVarValues(getValuablesCells());
	}

	@JsonIgnore
	public HashMap<String, String> generateVarValues(List<CellValuable> valuablesCells) {
		// Cells that share a varName overwrite each other, so the last one wins. Each pair is also
		// written to the info log.
		HashMap<String, String> vars = new HashMap<>();
		for (CellValuable valuable : valuablesCells) {
			String key = valuable.getVarName();
			String value = valuable.getValue();
			vars.put(key, value);
			Log.i("VALORES GERADOS", "Var: "+key+" Value: "+value);
		}
		return vars;
	}

	public Set<String> retrieveValuableVariableNames() {
		// The TreeSet removes duplicate names and sorts them.
		Set<String> result = new TreeSet<String>();

		for (CellValuable cellValuableAux : getValuablesCells()) {
			result.add(cellValuableAux.getVarName());
		}

		return result;
	}
	
	/**
	 * Return the number of fields answered (with some value).
	 * @return
	 */
	public int numberOfFieldsAnswer(){
		int counter = 0;
		// Answers come from the application's task variable map, not from the cells' own values.
		// With cells a, b, c and the map {a:"1", b:""}, the count is 1.
		HashMap<String, String> answersAux = ApplicationModel.getOsApplicationInstance().retrieveTaskVariableMap();
		for (CellValuable valuable : getValuablesCells()) {
			String value = answersAux.get(valuable.getVarName());
			if(value != null && value.length()>0){
				counter++;
			}
			
		}
		return counter;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes id only, matching equals; a null id hashes to 31.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Form other = (Form) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public int compareTo(Form another) {
		// Both ids must be non-null, since Integer.compareTo is called on them.
		return this.id.compareTo(another.getId());
	}

}

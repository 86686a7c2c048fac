/*
 * Groups Form objects under integer order keys, is read from JSON under either "forms" or "grids",
 * and looks forms up in both directions. Lookup by order throws when the key is absent. The
 * reverse lookup scans entries using Form.equals, which compares ids. The list view and the
 * variable-name union sort forms by id through Form.compareTo, not by their order key.
 */
package com.alteren.osmobile.ui.grid.component;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FormGroup{

	private String title;
	
	@JsonAlias({"forms", "grids"})
	private HashMap<Integer, Form> grids = new HashMap<>();

	@JsonIgnore
	public Integer getOrderByGrid(Form grid) {
		return getKeyByValue(grids, grid);

	}

	@JsonIgnore
	public Form getGridByOrder(Integer order) {

		Form value = grids.get(order);
		if(value == null){
			throw new IllegalArgumentException("No grids found for: " + order);
		}
		return value;
	}

	public void putGrid(Integer order, Form grid){
		grids.put(order, grid);
	}
	
	@JsonIgnore
	public int getMaxGrids(){
		return grids.size();
	}

	public HashMap<Integer, Form> getGrids() {
		return grids;
	}

	public void setGrids(HashMap<Integer, Form> grids) {
		this.grids = grids;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Integer> getGridIds() {
		List<Integer> ids = new ArrayList<>();
		Set<Integer> keySet = grids.keySet();
		for (Integer integer : keySet) {
			// The ids follow keySet iteration order, not order-key order or sorted id order.
			ids.add(grids.get(integer).getId());
		}
		return ids;
	}
	
	@JsonIgnore
	public List<Form> getGridAsList() {
		List<Form> list = new ArrayList<>(grids.values());
		// Sorted by Form id, so every form needs a non-null id.
		Collections.sort(list);
		return list;
	}

	public Set<String> retrieveVariableNames() {
		Set<String> result = new TreeSet<String>();

		for (Form gridAux : getGridAsList()) {
			result.addAll(gridAux.retrieveValuableVariableNames());
		}
		
		return result;
		
	}
	
	@JsonIgnore
	public static <T, E> T getKeyByValue(Map<T, E> map, E value) {

        // value must be non-null, because equals is called on it; the scan costs O(n).
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }

        return null;

	}

}

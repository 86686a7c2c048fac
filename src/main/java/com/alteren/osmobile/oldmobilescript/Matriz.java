package com.alteren.osmobile.oldmobilescript;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents a matrix
 */
public class Matriz implements Serializable {
    
	private static final long serialVersionUID = 3039808891967214385L;
	private List<List<String>> matriz;

	private Matriz() {
    	matriz= new ArrayList<List<String>>();
    }
    
    /**
     * Method to create a Matix
     * @return the matrix object
     */
    public static Matriz createMatriz(){
    	return new Matriz();
    }
    
    /**
     * Method to add a element to the matrix
     * @param indexObj 
     * @param indexObj2
     * @param obj
     */
    public void addElement(int indexObj, int indexObj2, String obj){
    	List<String> tmp = getVectorActual(indexObj);
    	tmp.set(indexObj2, obj);
    	matriz.set(indexObj, tmp);
    }
    
    /**
     * Method to add a element to the matrix
     * @param obj
     * @param index
     */
    public void addElement(String[] obj, int index ){
    	List<String> tmp = new ArrayList<String>();
    	try{
    		for(String str : obj){
    			tmp.add(str);
    		}
    		matriz.set(index, tmp);
    	}catch(Exception ex){
    		matriz.add(tmp);
    	}    	
    }
    
    /**
     * Method to return a element in the index
     * @param indexObj1
     * @param indexObj2
     * @return an object in the index
     */
    public String getElement(int indexObj1, int indexObj2){
    	try{
    		return matriz.get(indexObj1).get(indexObj2);
    	}catch(Exception ex){
    		return null;
    	}    	
    }
    
    /**
     * Method to remove a object
     * @param obj to be removed
     * @return boolean
     */
    public boolean deleteObject(Object obj){
    	// Removes a whole row that is equal to obj, not a single cell.
    	return matriz.remove(obj);
    }

    /**
     * Method to remove a object with a index
     * @param index for remove object
     */
    public void deleteObject(int index){
    	matriz.remove(index);
    }
    
    /**
     * Method to remove all elements in Matriz
     */
    public void deleteAll(){
    	matriz.clear();
    }
    
    /**
     * Method to return size of Matriz
     * @return size of Matriz
     */
    public int size(){
    	return matriz.size();
    }
    
    /**
     * Method to return the line by index, or a new empty line if there is none
     * @param index to search
     * @return Vector actual
     */
    private List<String> getVectorActual(int index){
    	List<String> vector;
    	try{
    		vector = matriz.get(index);
    	}catch(Exception e){
    		vector = new ArrayList<String>();
    	}
    	return vector;
    }
}

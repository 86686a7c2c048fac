/*
 * Keeps a static, process-wide table of string lists, each holding rows with a fixed column count
 * in a Matriz plus an optional bound resource name. createList returns the new list's position as
 * its id. Every other static method takes that id, checks only that it is below the table size,
 * and delegates to the matching MList method. Failures come back as INVALID_LIST, false or an
 * empty string, though a negative id reaches List.get and throws. All state is static, so
 * serializing an instance carries none of it.
 */
package com.alteren.osmobile.oldmobilescript;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Lists implements Serializable {
	
	public static final int INVALID_LIST = -1;
	private static final String NULL_STR = "";
	private static final long serialVersionUID = 846368971244356482L;	
	/**
	 * List ids are indexes into this table, and nothing here removes entries, so an id stays valid
	 * for the life of the process.
	 */
	private static List<MList> listTab = new ArrayList<MList>();
	
	private static class MList{
		private int nCols;
		private Matriz contents;
		private String resourceName;
		
		public MList(int nCols){
			this.nCols = nCols;
			resourceName = null;
			contents = Matriz.createMatriz();
		}
		
		public void bindList(String resourceName){
			this.resourceName = resourceName;
		}
		
		/**
		 * Returns the row count; the listId argument is not used.
		 */
		public int getSize(int listId){
			return contents.size();
		}
		
		public int getNCols(){
			return nCols;
		}
		
		public String getResourceName(){
			return resourceName;
		}
		
		public String getListElement(int lineNo, int colNo){
			if(lineNo >= contents.size() || colNo >= nCols){
				return Codes.NULL_STR;
			}else{
				return contents.getElement(lineNo, colNo);
			}
		}
		
		/**
		 * Only rows already made by newLine can be written, and the cell is replaced in place.
		 */
		boolean setListElement(int lineNo, int colNo, String value){
			if (lineNo >= contents.size() || colNo >= nCols) {
				return false;
			} else {
				contents.addElement(lineNo, colNo, value);
				return true;
			}
		}
		
		/**
		 * Appends a row of nCols empty strings and returns its index. Matriz.addElement tries set
		 * at index size(), which throws and falls back to add, so with 3 rows the new row gets
		 * index 3.
		 */
		public int newLine(){
			String[] lineElements = new String[nCols];
			int i;
			for(i = 0; i < nCols; i++){
				lineElements[i] = "";
			}
			contents.addElement(lineElements, contents.size());
			return contents.size() - 1;
		}
		
		/**
		 * Rows after lineNo move down by one, so line numbers held for them no longer point at the
		 * same rows.
		 */
		public boolean deleteLine(int lineNo){
			if(lineNo >= contents.size()){
				return false;
			}else{
				contents.deleteObject(lineNo);
				return true;
			}
		}	
		
		public int lastLineNo(int listId){
			return contents.size() - 1;
		}
	}
	
	public static int getListContent(int listId){
		int res = -9999;
		return res;
	}
	
	public static int writeListContent(int listId){
		int res = -9999;
		return res;
	}
	
	/**
	 * Ids start at 0 and grow by one per call; nCols is not checked here.
	 */
	public static int createList(int nCols){
		listTab.add(new MList(nCols));
		return (listTab.size() - 1);
	}
	
	public static int getNoOfLists(){
		if (listTab == null){
			return 0;
		}else{
			return listTab.size();
		}
	}
	
	public static boolean bindList(int listId, String resourceName){
		if(listId >= listTab.size()){
			return false;
		}else{
			listTab.get(listId).bindList(resourceName);
			return true;
		}
	}
	
	public static int getListSize(int listId){
		if(listId >= listTab.size()){
			return INVALID_LIST;
		}else{
			return listTab.get(listId).getSize(listId);
		}
	}
	
	public static int getNCols(int listId){
		if(listId >= listTab.size()){
			return INVALID_LIST;
		}else{
			return listTab.get(listId).getNCols();
		}
	}
	
	public static String getResourceName(int listId){
		if(listId >= listTab.size()){
			return "";
		}else{
			return listTab.get(listId).getResourceName();
		}
	}
	
	public static String getListElement(int listId, int lineNo, int colNo){
		if(listId >= listTab.size()){
			return NULL_STR;
		}else{
			return listTab.get(listId).getListElement(lineNo, colNo);
		}
	}
	
	public static boolean setListElement(int listId, int lineNo, int colNo, String str){
		if(listId >= listTab.size()){
			return false;
		}else{
			return listTab.get(listId).setListElement(lineNo, colNo, str);
		}
	}
	
	public static int newLine(int listId){
		if(listId >= listTab.size()){
			return INVALID_LIST;
		}else{
			return listTab.get(listId).newLine();
		}
	}
	
	public static int lastLineNo(int listId){
		if(listId >= listTab.size()){
			return INVALID_LIST;
		}else{
			return listTab.get(listId).lastLineNo(listId);
		}
	}
	
	public static boolean deleteLine(int listId, int lineNo){
		if(listId >= listTab.size()){
			return false;
		}else{
			return listTab.get(listId).deleteLine(lineNo);
		}
	}
}

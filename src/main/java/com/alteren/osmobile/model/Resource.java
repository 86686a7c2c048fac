/*
 * Stores a resource whose text content lives in byteContent, decoded with the platform default
 * charset, next to a list of user-added editable options. isValid requires a server code, a
 * non-zero version, a type other than -1 and non-null content. mergeResourceOptions parses
 * byteContent through ResourceUtil.getListOptions and appends editableContent. removeOption takes
 * newline-separated selections and drops them from both lists; when any of them came from the
 * parsed content, it rewrites byteContent as CRLF-terminated lines. dataContent is transient, is
 * not stored, and is rebuilt on every parse.
 */
package com.alteren.osmobile.model;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.IgnoreColumn;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;
import com.alteren.osmobile.util.ResourceUtil;

import java.util.ArrayList;

public class Resource implements EntitiePersistable {

	private static final long serialVersionUID = 1096451506952235143L;

	@PrimaryKey(autoIncrement = true)
	private Long id = null;

	private String serverCode = null;

	private int version = 0;

	/**
	 * A value of -1 means unset, and isTypeValid rejects it; LIST_RESOURCE and TABLE_RESOURCE are
	 * the defined values.
	 */
	private byte type = -1;

	private byte[] byteContent = null;

	/**
	 * Every getDataContent call overwrites this field, and removeOption re-encodes from the copy
	 * it has just edited.
	 */
	@IgnoreColumn
	private transient ArrayList<String> dataContent;

	private boolean editable = false;

	private boolean depletable = false;
	
	private boolean jsonFormat = false;

	@SaveAsBytes
	private ArrayList<String> editableContent = new ArrayList<String>();
	
	public static final byte LIST_RESOURCE = 1;
	
	public static final byte TABLE_RESOURCE = 0;
	

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte[] getByteContent() {
		return byteContent;
	}

	public void setByteContent(byte[] byteContent) {
		this.byteContent = byteContent;
	}

	public boolean isValid() {
		return isServerCodeValid() && isVersionValid() && isTypeValid() && isContentValid();
	}

	private boolean isServerCodeValid() {
		return serverCode != null;
	}

	private boolean isVersionValid() {
		return version != 0;
	}

	private boolean isTypeValid() {
		return type != -1;
	}

	private boolean isContentValid() {
		return byteContent != null;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isDepletable() {
		return depletable;
	}

	public void setDepletable(boolean depletable) {
		this.depletable = depletable;
	}
	
	public boolean isJsonFormat() {
		return jsonFormat;
	}

	public void setJsonFormat(boolean jsonFormat) {
		this.jsonFormat = jsonFormat;
	}

	public ArrayList<String> getEditableContent() {
		return editableContent;
	}

	public void setEditableContent(ArrayList<String> editableContent) {
		this.editableContent = editableContent;
	}

	/**
	 * Needs byteContent to be non-null; empty content yields an empty list without calling the
	 * parser.
	 */
	private ArrayList<String> getDataContent() {
		dataContent = new ArrayList<String>();
		String value = new String(byteContent);
		if (value.length() != 0) {
			dataContent.addAll(ResourceUtil.getListOptions(value));			
		}

		return dataContent;
	}
	
	public String getStringData(){
		return new String(byteContent);
	}

	/**
	 * Parsed content comes first, then editable options, so an option present in both lists
	 * appears twice.
	 */
	public ArrayList<String> mergeResourceOptions() {
		ArrayList<String> options = new ArrayList<String>();
		options.addAll(getDataContent());
		options.addAll(getEditableContent());

		return options;
	}

	/**
	 * Example: selected "a\nb", with "a" in the content and "b" editable, removes both and stores
	 * the remaining content options, each followed by \r\n. If only editable options matched,
	 * byteContent is left unchanged.
	 */
	public void removeOption(String selected) {
		String[] selectedToRemove = getSelectedOptions(selected);
		if (removeOption(selectedToRemove)) {
			byteContent = createStringOptions(this.dataContent).getBytes();
		}
	}

	private String[] getSelectedOptions(String selected) {
		String[] options = selected.split("\n");
		return options;
	}

	/**
	 * Returns true only when at least one option left the parsed content; removals from
	 * editableContent change that list in place and do not count. ArrayList.remove drops only the
	 * first equal element, so a duplicated option loses one copy per occurrence in the selection.
	 */
	private boolean removeOption(String[] options) {
		dataContent = getDataContent();
		boolean fl = false;
		for (String option : options) {
			if (editableContent.contains(option)) {
				editableContent.remove(option);
			}
			if (dataContent.contains(option)) {
				dataContent.remove(option);
				fl = true;
			}
		}

		return fl;
	}

	public void addOption(String option) {
		editableContent.add(option);
	}

	private String createStringOptions(ArrayList<String> options) {
		String data = "";
		for (String option : options) {
			data = data.concat(option.concat("\r\n"));
		}
		return data;
	}
	
	/**
	 * Unlike getStringData, this returns an empty string when the content is null.
	 */
	public String getContentAsString() {
		return byteContent == null ? "" : new String(byteContent);
	}
	
	@Override
	public String toString() {
		return getContentAsString();
	}

}

/*
 * Holds one snapshot of a MobileVM's execution state under the instance number it belongs to.
 * MobileScriptUtil.saveMobileScript fills it from the VM's getters, and getCurrentMobileScript
 * copies it back through the VM's setters. MobileVMDAO maps each field to a database column of the
 * same name.
 */
package com.alteren.osmobile.oldmobilescript;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;

import java.util.ArrayList;

public class MobileVMData implements EntitiePersistable{
	
	private static final long serialVersionUID = 3793002666180710889L;
	
	public static final String BUNDLE_NAME = "vmData";

	/**
	 * This value identifies the script instance, and MobileVMDAO queries and deletes by it. It is
	 * set only through setInstanceNum, never by the constructor.
	 */
	@PrimaryKey
	private int instanceNum;
	
	/**
	 * This list is written as a byte blob through DataSerializerByte, and so is code below.
	 */
	@SaveAsBytes
	private ArrayList<Object> stack;
	
	private int top;
	
	private int base;
	
	private int pc;
	
	private boolean running;
	
	private int errorCode;
	
	private String lastLine = null;
	
	/**
	 * The field is kept as a String although the constructor takes a char. The constructor always
	 * makes it one character long, and getCurrentMobileScript uses its first character, or ' '
	 * when the string is empty.
	 */
	private String lastChar = null;
	
	private int lineLength;
	
	private int chCol;
	
	@SaveAsBytes
    private ArrayList<Instruction> code;

	public MobileVMData() {}
	
	/**
	 * Takes every field except instanceNum, in the same order as the MobileVM getters that
	 * saveMobileScript passes in; callers must set instanceNum afterwards.
	 */
	public MobileVMData(ArrayList<Object> stack, int top, int base, int pc,
			boolean running, int errorCode, String lastLine, char lastChar,
			int lineLength, int chCol, ArrayList<Instruction> code) {
		super();
		this.stack = stack;
		this.top = top;
		this.base = base;
		this.pc = pc;
		this.running = running;
		this.errorCode = errorCode;
		this.lastLine = lastLine;
		this.lastChar = String.valueOf(lastChar);
		this.lineLength = lineLength;
		this.chCol = chCol;
		this.code = code;
	}

	public int getInstanceNum() {
		return instanceNum;
	}

	public void setInstanceNum(int instanceNum) {
		this.instanceNum = instanceNum;
	}

	public ArrayList<Object> getStack() {
		return stack;
	}

	public void setStack(ArrayList<Object> stack) {
		this.stack = stack;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getBase() {
		return base;
	}

	public void setBase(int base) {
		this.base = base;
	}

	public int getPc() {
		return pc;
	}

	public void setPc(int pc) {
		this.pc = pc;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getLastLine() {
		return lastLine;
	}

	public void setLastLine(String lastLine) {
		this.lastLine = lastLine;
	}

	public String getLastChar() {
		return lastChar;
	}

	public void setLastChar(String lastChar) {
		this.lastChar = lastChar;
	}

	public int getLineLength() {
		return lineLength;
	}

	public void setLineLength(int lineLength) {
		this.lineLength = lineLength;
	}

	public int getChCol() {
		return chCol;
	}

	public void setChCol(int chCol) {
		this.chCol = chCol;
	}

	public ArrayList<Instruction> getCode() {
		return code;
	}

	public void setCode(ArrayList<Instruction> code) {
		this.code = code;
	}
	
	
}

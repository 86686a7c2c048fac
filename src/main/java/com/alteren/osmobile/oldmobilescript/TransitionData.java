/*
 * An immutable holder of a transition's date, sync flag, value and id, set once in the constructor
 * and only read afterwards.
 */
package com.alteren.osmobile.oldmobilescript;

/**
 * One transition as an old mobile script reads it (opcode 55): when it happened, whether it was
 * already synchronized, the value recorded and its id. getTransition in OldNativeInteractions
 * returns null, so this implementation never builds one.
 */
public class TransitionData
{

	/**
	 * Same text form as the VM's own dates: "yyyy-MM-dd HH:mm:ss".
	 */
	private final String dateTime;
	private final boolean sync;
	private final String value;
	/**
	 * An int, unlike the Long ids of the persisted model classes.
	 */
	private final int idTransition;

	public TransitionData(String dateTime, boolean sync, String value, int idTransition)
	{
		this.dateTime = dateTime;
		this.sync = sync;
		this.value = value;
		this.idTransition = idTransition;
	}

	public String getDateTime()
	{
		return dateTime;
	}

	public boolean isSync()
	{
		return sync;
	}

	public String getValue()
	{
		return value;
	}

	public int getIdTransition()
	{
		return idTransition;
	}
}

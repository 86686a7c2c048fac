/*
 * Holds the six text fields of a transition header, the type that NativeInteractions.getHeader
 * returns. Values are stored exactly as given, with no parsing or checks, so schedyeDateTime and
 * timeToComplete stay plain strings and any field may be null. The no-arg constructor leaves every
 * field null.
 */
package com.alteren.osmobile.oldmobilescript;

public class TransitionHeader
{

	private String code;
	private String customer;
	private String address;
	private String schedyeDateTime;
	private String timeToComplete;
	private String obs;
	
	public TransitionHeader(){}
	
	/**
	 * All six parameters are Strings, so arguments passed in the wrong order still compile; the
	 * order is code, customer, address, schedyeDateTime, timeToComplete, obs.
	 */
	public TransitionHeader(String code, String customer, String address,
			String schedyeDateTime, String timeToComplete, String obs)
	{
		super();
		this.code = code;
		this.customer = customer;
		this.address = address;
		this.schedyeDateTime = schedyeDateTime;
		this.timeToComplete = timeToComplete;
		this.obs = obs;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getCustomer()
	{
		return customer;
	}

	public void setCustomer(String customer)
	{
		this.customer = customer;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getSchedyeDateTime()
	{
		return schedyeDateTime;
	}

	public void setSchedyeDateTime(String schedyeDateTime)
	{
		this.schedyeDateTime = schedyeDateTime;
	}

	public String getTimeToComplete()
	{
		return timeToComplete;
	}

	public void setTimeToComplete(String timeToComplete)
	{
		this.timeToComplete = timeToComplete;
	}

	public String getObs()
	{
		return obs;
	}

	public void setObs(String obs)
	{
		this.obs = obs;
	}
		
}

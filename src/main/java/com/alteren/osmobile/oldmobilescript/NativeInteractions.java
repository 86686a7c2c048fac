/*
 * Lists the host operations a MobileVM script can ask for: messages and dialogs, service calls,
 * device and user data, task variables, routing, email and transition data. It extends
 * Serializable, so every implementation is serializable. OldNativeInteractions is the Android
 * implementation, and one instance of it is shared by the VMs MobileScriptUtil creates.
 */
package com.alteren.osmobile.oldmobilescript;

import java.io.Serializable;

public interface NativeInteractions extends Serializable
{
	public void showSmartReminder(String message, int secondsDuration)
	;
	
	public String serviceCall(String parameter1, String parameter2);
	
	public String retrieveImei();
	
	public long retrievePhoneId();
	
	public void forceSynchronize();
	
	public String retrieveCurrentModelName();
	
	public String retrieveCurrentStep();
	
	public String getVarValue(String varName);
	
	public void setVarValue(String varName, String value);
	
	public void goToRoute(String route);
	
	public void sendEmail(String destiny, String subject, String text);
	
	public void showDialog(String title, String message);
	
	public void showToast(String message);
	
	public String retrieveVersion();
	
	public Long retrieveUserId();
	
	public void startGpsCapture();
	
	public int getTransitionsCount(String activity);
	
	public TransitionData getTransition(String activity, int index);
	
	public TransitionHeader getHeader();

}

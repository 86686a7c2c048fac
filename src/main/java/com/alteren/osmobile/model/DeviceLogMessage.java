/*
 * Describes one log entry from the device: the user and connection it came from, the activity and
 * route involved, and free message text, dated by deviceDate. Instances come from three factories:
 * createSyncLog with fixed values, createDeviceLogMessage with caller fields plus the stored
 * authentication's company, login and URL, and a one-argument variant that leaves the activity
 * fields empty and sets only the text. Entries sort by deviceDate, and toString and
 * dateInStringMode format that date, so all three need it non-null.
 */
package com.alteren.osmobile.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The device log model class. 
 *
 */
public class DeviceLogMessage implements EntitiePersistable, Comparable<DeviceLogMessage> {

	private static final long serialVersionUID = -53203453973656181L;
	
	/**
	 * Excluded from JSON and marked as an auto-increment primary key, so it serves only as the
	 * local storage key.
	 */
	@JsonIgnore
	@PrimaryKey(autoIncrement=true)
	private int id;
	
	private int companyId;
	private String userName;
	private String connectionUrl;
	private Date deviceDate;
	private String model;
	private int currentActivity;
	private String route;
	private int activityType;
	private String activityValue;
	private String messageText;
	private String successors;

	public DeviceLogMessage() {
		
	}
	
	/**
	 * Constructor for DeviceLogMessage
	 * @param companyId
	 * @param userName
	 * @param connectionUrl
	 * @param deviceDate
	 * @param model
	 * @param currentActivity
	 * @param route
	 * @param activityType
	 * @param activityValue
	 * @param successors
	 */
	private DeviceLogMessage(int companyId, 
							 String userName, 
							 String connectionUrl,
							 Date deviceDate, 
							 String model, 
							 int currentActivity,
							 String route, 
							 int activityType, 
							 String activityValue, 
							 String successors) {
		// messageText is not a constructor parameter; it is only set through setMessageText, as
		// the one-argument factory does.
		this.companyId = companyId;
		this.userName = userName;
		this.connectionUrl = connectionUrl;
		this.deviceDate = deviceDate;	
		this.model = model;
		this.currentActivity = currentActivity;
		this.route = route;
		this.activityType = activityType;
		this.activityValue = activityValue;
		this.successors = successors;
	}
	
	/**
	 * Method to return a Sync log message
	 * @return the sync log message
	 */
	public static DeviceLogMessage createSyncLog() {
		// Uses fixed company and user values and empty strings instead of the stored
		// authentication, with activity value SYNC and the current time.
		return new DeviceLogMessage(651, "sampleuser", "", new Date(), "", 0, "", 0, "SYNC", "");
	}
	
	/**
	 * Factory method to return a reference for DeviceLogMessage
	 * @param model
	 * @param currentActivity
	 * @param route
	 * @param activityType
	 * @param activityValue
	 * @param successors
	 * @return the log message filled with the stored authentication data
	 */
	public static DeviceLogMessage createDeviceLogMessage(String model, 
														  int currentActivity,
														  String route, 
														  int activityType, 
														  String activityValue, 
														  String successors) {
		// Reads the stored authentication on every call; the result must be non-null, and so must
		// its company, which is narrowed to int with intValue().
		Authentication auth = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
				
		return new DeviceLogMessage(auth.getCompany().intValue(), 
									auth.getUserLogin(), 
									auth.getUrl(), 
									new Date(), 
									model, 
									currentActivity, 
									route, 
									activityType, 
									activityValue, 
									successors);		
	}
	
	/**
	 * Factory method to return a reference for DeviceLogMessage
	 * @param message the message text
	 * @return the log message containing the given text
	 */
	public static DeviceLogMessage createDeviceLogMessage(String message) {
		// Model, route, activity value and successors are null and both activity numbers are 0, so
		// only the authentication fields, the date and the text carry content.
		DeviceLogMessage logMessage = DeviceLogMessage.createDeviceLogMessage(null, 0, null, 0, null, null);
		logMessage.setMessageText(message);
		
		return logMessage;
	}	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getConnectionUrl() {
		return connectionUrl;
	}

	public void setConnectionUrl(String connectionUrl) {
		this.connectionUrl = connectionUrl;
	}

	public Date getDeviceDate() {
		return deviceDate;
	}

	public void setDeviceDate(Date deviceDate) {
		this.deviceDate = deviceDate;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(int currentActivity) {
		this.currentActivity = currentActivity;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route =  route;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public String getActivityValue() {
		return activityValue;
	}

	public void setActivityValue(String activityValue) {
		this.activityValue = activityValue;
	}	
			
	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
			
	public String getSuccessors() {
		return successors;
	}

	public void setSuccessors(String successors) {
		this.successors = successors;
	}

	@Override
	public String toString() {
		// Formats the date through dateInStringMode, so this throws when deviceDate is null.
		return "DeviceLogMessage [deviceDate=" + dateInStringMode() + ", messageText=" + messageText + "]";
	}

	@Override
	public int compareTo(DeviceLogMessage deviceLogMessage) {
		// Orders entries oldest first by device date; a null date on either side throws.
		return this.getDeviceDate().compareTo(deviceLogMessage.getDeviceDate());
	}
	
	/**
	 * Marked JsonIgnore so the formatted date is not emitted as an extra JSON property beside
	 * deviceDate.
	 */
	@JsonIgnore
	public String dateInStringMode (){
		
		// A new formatter is built on each call because SimpleDateFormat keeps mutable state; the
		// pattern gives day-month-year with hyphens, then 24-hour time with colons.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		return formatter.format(this.getDeviceDate());
		
	}

}

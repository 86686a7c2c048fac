/*
 * Holds the request body for task information as a Jackson-mapped object. The annotated fields are
 * written under the server's property names, while statusRequest and currentTimeDT are excluded
 * from JSON. The full constructor stamps the current device time and formats it as a string. The
 * no-argument constructor leaves every field at its default so a mapper can fill them through the
 * setters.
 */
package com.alteren.osmobile.communication.requests;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.model.Authentication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class TaskInfoRequest {
	
	/**
	 * The trailing Z pattern letter writes the zone as an RFC 822 offset such as -0300, not as a
	 * literal Z.
	 */
	private static final String DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * Has no annotation, so Jackson maps it through its getter under the name "configVersion".
	 */
	private int configVersion = 0;
	
	/**
	 * Sent as "serviceRequestIds". The JSON name comes from the annotation, so renaming the field
	 * does not change the payload but changing the annotation does.
	 */
	@JsonProperty("serviceRequestIds")
	private int[] deviceInstanceNumbers = null;
	@JsonProperty("serviceRequestTypeIdAndVersionCollection")
	private HashMap<Integer, Integer> modelVersions = null;
	/**
	 * Maps numeric keys to version strings and is sent as "metadataVersion".
	 */
	@JsonProperty("metadataVersion")
	private HashMap<Long, String> metadataVersion = null;
	@JsonProperty("sharedServiceRequestIds")
	private int[] sharedTaskIds = null;
	
	/**
	 * SimpleDateFormat is not thread-safe, so each instance owns its own formatter, used once in
	 * the constructor.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_ISO);
	@JsonIgnore
	private byte statusRequest = -1;
	@JsonIgnore
	private Date currentTimeDT;
	/**
	 * Formatted from currentTimeDT at construction. The setter can replace it, after which the two
	 * no longer match.
	 */
	@JsonProperty("deviceDateTime")
	private String currentTime;
	
	@JsonProperty("requestAuthentication")
	private Authentication authenticationCredencials = null;

	public TaskInfoRequest() {
	}
	
	/**
	 * The arrays and maps are stored by reference, not copied, so later changes by the caller
	 * appear in the serialized request.
	 */
	public TaskInfoRequest(int configVersion, int[] deviceInstanceNumbers, HashMap<Integer, Integer> modelVersions, Authentication authenticationCredencials, HashMap<Long, String> metadataVersion, int[] sharedTaskIds) {
		this.configVersion = configVersion;
		this.deviceInstanceNumbers = deviceInstanceNumbers;
		this.modelVersions = modelVersions;
		this.authenticationCredencials = authenticationCredencials;
		this.metadataVersion = metadataVersion;
		this.sharedTaskIds = sharedTaskIds;
		this.currentTimeDT = new Date();
		this.currentTime = simpleDateFormat.format(currentTimeDT);
	}

	public int getConfigVersion() {
		return configVersion;
	}

	public void setConfigVersion(int configVersion) {
		this.configVersion = configVersion;
	}
	
	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public int[] getDeviceInstanceNumbers() {
		return deviceInstanceNumbers;
	}

	public void setDeviceInstanceNumbers(int[] deviceInstanceNumbers) {
		this.deviceInstanceNumbers = deviceInstanceNumbers;
	}

	public HashMap<Integer, Integer> getModelVersions() {
		return modelVersions;
	}

	public void setModelVersions(HashMap<Integer, Integer> modelVersions) {
		this.modelVersions = modelVersions;
	}

	public Authentication getAuthenticationCredencials() {
		return authenticationCredencials;
	}

	public void setAuthenticationCredencials(Authentication authenticationCredencials) {
		this.authenticationCredencials = authenticationCredencials;
	}

	public HashMap<Long, String> getMetadataVersion() {
		return metadataVersion;
	}

	public void setMetadataVersion(HashMap<Long, String> metadataVersion) {
		this.metadataVersion = metadataVersion;
	}

	public int[] getSharedTaskIds() {
		return sharedTaskIds;
	}

	public void setSharedTaskIds(int[] sharedTaskIds) {
		this.sharedTaskIds = sharedTaskIds;
	}
	
	public byte getStatusRequest() {
		return statusRequest;
	}

	public void setStatusRequest(byte statusRequest) {
		this.statusRequest = statusRequest;
	}
}

/*
 * Holds a storage connection string and container name, readable only; nothing here assigns them.
 */
package com.alteren.osmobile.model;

public class StorageSettings {

	private String connectionstring;
	
	private String container;

	public String getConnectionstring() {
		return connectionstring;
	}

	public String getContainer() {
		return container;
	}
}

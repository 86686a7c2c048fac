/*
 * Mutable holder for an image to store: its URL, length, name and an integer storage-settings
 * value, exposed through plain accessors that perform no validation.
 */
package com.alteren.osmobile.model;

public class StorageImageRequest {
	
	private String imageUrl;
	private int imageLength;
	private String imageName;
	private int storageSettings;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getImageLength() {
		return imageLength;
	}

	public void setImageLength(int imageLength) {
		this.imageLength = imageLength;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public int getStorageSettings() {
		return storageSettings;
	}

	public void setStorageSettings(int storageSettings) {
		this.storageSettings = storageSettings;
	}
}

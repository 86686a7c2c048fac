package com.alteren.osmobile.model;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;

/**
 * Stores one photo per transition, keyed by transitionID, which is not auto-incremented and must
 * be set by the caller.
 */
public class TransitionPhoto implements EntitiePersistable {

	@PrimaryKey
	private int transitionID;
	/**
	 * Kept as a String, not as raw bytes like Transition.photoData.
	 */
	private String photo;
	
	/**
	 * @return the transitionID
	 */
	public int getTransitionID() {
		return transitionID;
	}
	
	/**
	 * @param transitionID the transitionID to set
	 */
	public void setTransitionID(int transitionID) {
		this.transitionID = transitionID;
	}
	
	/**
	 * @return the photo
	 */
	public String getPhoto() {
		return photo;
	}
	
	/**
	 * @param photo the photo to set
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}

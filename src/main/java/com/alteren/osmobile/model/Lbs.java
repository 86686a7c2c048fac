/*
 * Holds one cell-tower reading, with cell, country, network and area codes and a capture time,
 * that can be attached to a Coordinate and written to bytes with serialize. The full constructor
 * stamps an authentication code from PersistenceUtil, while the no-argument one leaves every field
 * at its default.
 */
package com.alteren.osmobile.model;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;
import com.alteren.osmobile.communication.OSSerializable;
import com.alteren.osmobile.util.PersistenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The LBS model class. @see {@link Coordinate}
 *
 */
public class Lbs implements EntitiePersistable, OSSerializable {
	
	private static final long serialVersionUID = 2161159849926755829L;
	
	@PrimaryKey(autoIncrement = true)
	private Long id = null;
	
	/**
	 * Cell Id
	 */
	private String cellId = null;
	
	/**
	 * Mobile Country Code
	 */
	private String mcc = null;
	
	/**
	 * Mobile Network Code
	 */
	private String mnc = null;
	
	/**
	 * Location Area Code
	 */
	private String lac = null;
	
	/**
	 * Generation time
	 */
	private long captureTime = 0L;
	
	/**
	 * Authentication code for the waypoint
	 */
	private long authenticationCode = 0L;
	
	/**
	 * User hosting the Lbs reading
	 */
	private String user = null;
	
	/**
	 * Resets each field to the default its declaration already gives; id is not touched and stays
	 * null.
	 */
	public Lbs() {
		this.cellId = null;
		this.mcc = null;
		this.mnc = null;
		this.lac = null;
		this.captureTime = 0L;
		this.authenticationCode = 0L;
		this.user = null;
	}
	
	/**
	 * user and id are left null here, so user must be set separately with setUser.
	 */
	public Lbs(String cellId, String mcc, String mnc, String lac, long captureTime) {
		super();
		this.cellId = cellId;
		this.mcc = mcc;
		this.mnc = mnc;
		this.lac = lac;
		this.captureTime = captureTime;
		this.authenticationCode = PersistenceUtil.createAuthenticationCode();
	}
	
	public long getAuthenticationCode() {
		return authenticationCode;
	}
	
	public void setAuthenticationCode(long authenticationCode) {
		this.authenticationCode = authenticationCode;
	}
	
	public long getCaptureTime() {
		return captureTime;
	}
	public void setCaptureTime(long captureTime) {
		this.captureTime = captureTime;
	}
	public String getCellId() {
		return cellId;
	}
	public void setCellId(String cellId) {
		this.cellId = cellId;
	}
	public String getLac() {
		return lac;
	}
	public void setLac(String lac) {
		this.lac = lac;
	}
	public String getMcc() {
		return mcc;
	}
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}
	public String getMnc() {
		return mnc;
	}
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	@Override
	public String toString() {
		return "Lbs [ this.cellId = " + this.cellId + "this.mcc = " + this.mcc + " this.mnc = " + this.mnc + "this.lac = " + this.lac + "this.captureTime" + this.captureTime + "]";
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	@Override
	public byte[] serialize() throws IOException {
		
		
		ByteArrayOutputStream dataOutArray = new ByteArrayOutputStream();		
		try{
			DataOutputStream dataOutStream = new DataOutputStream(dataOutArray);		
			try {
				// writeUTF rejects null strings, so all four codes must be set; each is written
				// with a two-byte length prefix.
				dataOutStream.writeUTF(getCellId());
				dataOutStream.writeUTF(getMcc());
				dataOutStream.writeUTF(getMnc());
				dataOutStream.writeUTF(getLac());
				dataOutStream.writeLong(getCaptureTime());
				dataOutStream.writeLong(getAuthenticationCode());
				// id is unboxed, so it must be non-null, and user is not written at all.
				// Coordinate.serialize appends these bytes after its own fields with no length
				// prefix, so this order is the whole contract for a reader.
				dataOutStream.writeLong(getId());
				
				// The array is taken before the streams close in the finally blocks.
				return dataOutArray.toByteArray();
			} finally {
				dataOutStream.close();
			}
		} finally {
			dataOutArray.close();
		}
	}
}

/*
 * Models one position fix as text fields plus timestamps, built either through the full
 * constructors or from an Android Location via createCoordinate, and turned into a byte stream by
 * serialize for transmission. createCoordinate fills a valid fix from the location, or a
 * placeholder fix marked invalid with message TIME_OUT when the location is null. serialize writes
 * the fields in a fixed order and, when an Lbs is attached, appends that object's own serialized
 * bytes, preceded by a flag that says whether they follow. Identity for equals and hashCode rests
 * on the persistent id alone.
 */
package com.alteren.osmobile.model;

import android.location.Location;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.IgnoreColumn;
import com.daltaren.database.annotation.PrimaryKey;
import com.alteren.osmobile.communication.OSSerializable;
import com.alteren.osmobile.util.PersistenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The waypoint model class. This class is used to transmit the waypoints to the server
 *
 */
public class Coordinate implements EntitiePersistable, OSSerializable{

	private static final long serialVersionUID = 1365464478733905905L;
	/**
	 * Auto-increment primary key that stays null until a value is set, which matters because
	 * serialize and equals both read it.
	 */
	@PrimaryKey(autoIncrement = true)
	private Long id = null;
	private String latitude = null;
	private String longitude = null;
	private String altitude = null;
	private String verticalPrecision = null;
	private String horizontalPrecision = null;
	/**
	 * The no-argument constructor, and so createCoordinate, keeps this default; the full
	 * constructors overwrite it with their argument, even a null one.
	 */
	private String type = "MTE_SATELLITE";
	private String user = null;
	private String message = null;
	/**
	 * Both transient and excluded as a column, so the attached cell reading is neither stored with
	 * this row nor kept by Java serialization; it only reaches the byte stream through serialize.
	 */
	@IgnoreColumn
	private transient Lbs lbs = null;
	private long gpsTime = 0L;
	private long systemDate = 0L;
	private long locationId = 0L;
	private long authenticationCode = 0L;
	private boolean valid = false;
	private float bearing = 0;
	private float speed = 0;
	
	public Coordinate() {		
	}
	
	/**
	 * Delegates to the full constructor with no Lbs attached, so hasLbs() is false for the result.
	 */
	public Coordinate(String latitude, String longitude, String altitude, String verticalPrecision, String horizontalPrecision, String type, String user, String message, long gpsTime, long systemDate, long locationId,
			boolean valid) {
		this(latitude, longitude, altitude, verticalPrecision, horizontalPrecision, type, user, message, gpsTime, systemDate, locationId, valid, null);
	}
	
	public Coordinate(String latitude, String longitude, String altitude, String verticalPrecision, String horizontalPrecision, String type, String user, String message, long gpsTime, long systemDate, long locationId,
			boolean valid, Lbs lbs) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.verticalPrecision = verticalPrecision;
		this.horizontalPrecision = horizontalPrecision;
		this.type = type;
		this.user = user;
		this.message = message;
		this.gpsTime = gpsTime;
		this.systemDate = systemDate;
		this.locationId = locationId;
		// Each coordinate built here gets a fresh code from PersistenceUtil, while the no-argument
		// constructor, and so createCoordinate, leaves it at 0.
		this.authenticationCode = PersistenceUtil.createAuthenticationCode();
		this.valid = valid;
		this.lbs = lbs;
	}

	/**
	 * Method to generation Coordinate based on a location given by gps
	 * @param location the location
	 * @return  the coordinate representation
	 */
	public static Coordinate createCoordinate(Location location) {		
		// Starts from the no-argument constructor, so id, user, authenticationCode and bearing
		// keep their defaults in both branches below.
		Coordinate coordinate = new Coordinate();
		
		if(location != null) {
			coordinate.setAltitude(String.valueOf(location.getAltitude()));
			// The GPS time is the device clock at creation, not the fix time held by the Location.
			coordinate.setGpsTime(System.currentTimeMillis());
			coordinate.setLatitude(String.valueOf(location.getLatitude()));
			coordinate.setLongitude(String.valueOf(location.getLongitude()));			
			coordinate.setHorizontalPrecision(String.valueOf(location.getAccuracy()));			
			// Location supplies a single accuracy figure, so the same value goes into both
			// vertical and horizontal precision.
			coordinate.setVerticalPrecision(String.valueOf(location.getAccuracy()));
			coordinate.setLbs(null);
			coordinate.setValid(true);
			coordinate.setMessage("OK");
			coordinate.setSystemDate(System.currentTimeMillis());
			coordinate.setSpeed(location.getSpeed());
		}
		else {
			// A null location stands for a fix that did not arrive: every position field becomes
			// the placeholder "--", valid is false and message is TIME_OUT, while both timestamps
			// still take the current time.
			coordinate.setAltitude("--");
			coordinate.setGpsTime(System.currentTimeMillis());
			coordinate.setLatitude("--");
			coordinate.setLongitude("--");			
			coordinate.setHorizontalPrecision("--");			
			coordinate.setVerticalPrecision("--");
			coordinate.setLbs(null);
			coordinate.setValid(false);
			coordinate.setMessage("TIME_OUT");
			coordinate.setSystemDate(System.currentTimeMillis());
			coordinate.setSpeed(0);
		}

		return coordinate;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public long getAuthenticationCode() {
		return authenticationCode;
	}

	public void setAuthenticationCode(long authenticationCode) {
		this.authenticationCode = authenticationCode;
	}

	public long getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(long gpsTime) {
		this.gpsTime = gpsTime;
	}

	public String getHorizontalPrecision() {
		return horizontalPrecision;
	}

	public void setHorizontalPrecision(String horizontalPrecision) {
		this.horizontalPrecision = horizontalPrecision;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public Lbs getLbs() {
		return lbs;
	}

	public void setLbs(Lbs lbs) {
		this.lbs = lbs;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(long systemDate) {
		this.systemDate = systemDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getVerticalPrecision() {
		return verticalPrecision;
	}

	public void setVerticalPrecision(String verticalPrecision) {
		this.verticalPrecision = verticalPrecision;
	}

	public boolean hasLbs() {
		return lbs != null;
	}
	
	public float getBearing() {
		return bearing;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * Method to generation an authentication code based on a system time
	 * @return the authentication code
	 */
	public static long createAuthenticationCode(){
		// Multiplies the current time by this class's hash code and takes the absolute value; the
		// long product wraps on overflow, so the result does not grow with time. The constructors
		// call PersistenceUtil.createAuthenticationCode, not this method.
		return Math.abs(System.currentTimeMillis()*Coordinate.class.hashCode());
	}

	@Override
	public String toString() {
		return "[lt:" + latitude  + " lg:" + longitude + "]";
	}

	@Override
	public byte[] serialize() throws IOException {
		
		// The inner finally closes the DataOutputStream, which also closes this array stream, so
		// the outer close only repeats that step.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		try {
			DataOutputStream dataOutArray = new DataOutputStream(os);			
			try {			
				// DataOutputStream.writeUTF throws NullPointerException for a null string, so all
				// eight string fields must be set, and a coordinate from createCoordinate still
				// has user null until setUser is called. Each string is written as a two-byte
				// length followed by modified UTF-8.
				dataOutArray.writeUTF(getLatitude());			
				dataOutArray.writeUTF(getLongitude());			
				dataOutArray.writeUTF(getAltitude());			
				dataOutArray.writeUTF(getVerticalPrecision());			
				dataOutArray.writeUTF(getHorizontalPrecision());			
				dataOutArray.writeUTF(getType());			
				dataOutArray.writeUTF(getUser());
				dataOutArray.writeUTF(getMessage());
				// getId() returns a Long that is unboxed here, so id must be non-null before
				// serializing. The five longs take 8 bytes each, 40 in all.
				dataOutArray.writeLong(getId());
				dataOutArray.writeLong(getGpsTime());
				dataOutArray.writeLong(getSystemDate());
				dataOutArray.writeLong(getLocationId());
				dataOutArray.writeLong(getAuthenticationCode());
				dataOutArray.writeBoolean(isValid());
				// This flag tells the reader whether Lbs bytes follow the two doubles at the end.
				dataOutArray.writeBoolean(hasLbs());	
				// Bearing and speed are floats widened to doubles, so each takes 8 bytes rather
				// than 4.
				dataOutArray.writeDouble(getBearing());
				dataOutArray.writeDouble(getSpeed());
				
				// The Lbs bytes are appended raw with no length prefix, so a reader must parse
				// them by the Lbs field layout.
				if(hasLbs())
					dataOutArray.write(getLbs().serialize());
					
				// The array is taken before the finally blocks run; closing a
				// ByteArrayOutputStream leaves its contents intact.
				return os.toByteArray();
			}
			finally {
				dataOutArray.close();					
			}
		} 
		finally {
			os.close();
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id feeds the hash, matching equals; a null id gives 31 * 1 + 0 = 31, so every
		// unsaved coordinate gets the same hash.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Coordinate other = (Coordinate) obj;
		// Two coordinates with null ids compare equal whatever their positions, so unsaved
		// instances collapse into one entry in a hash-based set.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}

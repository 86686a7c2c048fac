/*
 * Stores GPS Coordinate rows in the database through a lazily built singleton, with hand-written
 * column mapping in both directions. Reads are capped at COORDINAGE_LIMIT rows, counts can leave
 * out timeout rows, and hasCoordinateSameDate checks for a row near a given time.
 */
package com.alteren.osmobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltaren.database.ReflectionException;
import com.alteren.osmobile.model.Coordinate;

import java.util.List;

public class CoordinateDAO extends BaseDAOOS<Coordinate> implements CoordinateRepository {

    private static volatile CoordinateDAO instance;
    /**
     * Passed as the SQL LIMIT string, so retrieveAll returns at most 50 rows.
     */
    public static final String COORDINAGE_LIMIT = "50";

    /**
     * The first caller's context builds the instance; later contexts are ignored.
     */
    public static CoordinateDAO getInstance(Context context) {
        if (instance == null)
            instance = new CoordinateDAO(context);
        return instance;
    }

    private CoordinateDAO(Context context) {
        super(context);
    }

    @Override
    public Class<Coordinate> getEntityClass() {
        return Coordinate.class;
    }

    @Override
    public List<Coordinate> retrieveAll() {
        // No selection, arguments or order are given, so the base query decides which 50 rows come
        // back.
        return getElements(null, null, null, COORDINAGE_LIMIT);
    }

    @Override
    public int retrieveNumberOfCoordinates(){
        return count();
    }

    @Override
    public int countOfValidLocations() {
        // In SQL a NULL message makes "message != ?" not true, so rows with no message are left
        // out of the count as well as "TIME_OUT" rows.
        return count("message != ?", new String[]{"TIME_OUT"});
    }

    @Override
    public ContentValues generateContentValues(Coordinate entity, boolean ignorePrimaryKey) throws ReflectionException {
        ContentValues values = new ContentValues();

        if (!ignorePrimaryKey)
            values.put("id", entity.getId());

        values.put("latitude", entity.getLatitude());
        values.put("longitude", entity.getLongitude());
        values.put("altitude", entity.getAltitude());
        values.put("verticalPrecision", entity.getVerticalPrecision());
        values.put("horizontalPrecision", entity.getHorizontalPrecision());
        values.put("type", entity.getType());
        values.put("user", entity.getUser());
        values.put("message", entity.getMessage());
        values.put("gpsTime", entity.getGpsTime());
        values.put("systemDate", entity.getSystemDate());
        values.put("locationId", entity.getLocationId());
        values.put("authenticationCode", entity.getAuthenticationCode());
        // Stored under "valid" and read back as an integer, where any positive value means true.
        values.put("valid", entity.isValid());
        values.put("bearing", entity.getBearing());
        values.put("speed", entity.getSpeed());
        return values;
    }

    @Override
    public Coordinate cursorToEntitie(Cursor cursor) throws InstantiationException, IllegalAccessException, ReflectionException {
        int colId = cursor.getColumnIndex("id");
        int colLatitude = cursor.getColumnIndex("latitude");
        int colLongitude = cursor.getColumnIndex("longitude");
        int colAltitude = cursor.getColumnIndex("altitude");
        int colVerticalPrecision = cursor.getColumnIndex("verticalPrecision");
        int colHorizontalPrecision = cursor.getColumnIndex("horizontalPrecision");
        int colType = cursor.getColumnIndex("type");
        int colUser = cursor.getColumnIndex("user");
        int colMessage = cursor.getColumnIndex("message");
        int colGpsTime = cursor.getColumnIndex("gpsTime");
        int colSystemDate = cursor.getColumnIndex("systemDate");
        int colLocationId = cursor.getColumnIndex("locationId");
        int colAuthenticationCode = cursor.getColumnIndex("authenticationCode");
        int colVerified = cursor.getColumnIndex("valid");
        int colBearing = cursor.getColumnIndex("bearing");
        int colSpeed = cursor.getColumnIndex("speed");

        Long id = cursor.getLong(colId);
        // Latitude, longitude, altitude and precisions are stored and read back as strings, not
        // numbers.
        String latitude = cursor.getString(colLatitude);
        String longitude = cursor.getString(colLongitude);
        String altitude = cursor.getString(colAltitude);
        String verticalPrecision = cursor.getString(colVerticalPrecision);
        String horizontalPrecision = cursor.getString(colHorizontalPrecision);
        String type = cursor.getString(colType);
        String user = cursor.getString(colUser);
        String message = cursor.getString(colMessage);
        long gpsTime = cursor.getLong(colGpsTime);
        long systemDate = cursor.getLong(colSystemDate);
        long locationId = cursor.getLong(colLocationId);
        long authenticationCode = cursor.getLong(colAuthenticationCode);
        boolean verified = cursor.getInt(colVerified) > 0;
        float bearing = cursor.getFloat(colBearing);
        float speed = cursor.getFloat(colSpeed);

        Coordinate coordinate = new Coordinate();
        coordinate.setId(id);
        coordinate.setLatitude(latitude);
        coordinate.setLongitude(longitude);
        coordinate.setAltitude(altitude);
        coordinate.setVerticalPrecision(verticalPrecision);
        coordinate.setHorizontalPrecision(horizontalPrecision);
        coordinate.setType(type);
        coordinate.setUser(user);
        coordinate.setMessage(message);
        coordinate.setGpsTime(gpsTime);
        coordinate.setSystemDate(systemDate);
        coordinate.setLocationId(locationId);
        coordinate.setAuthenticationCode(authenticationCode);
        coordinate.setValid(verified);
        coordinate.setBearing(bearing);
        coordinate.setSpeed(speed);
        return coordinate;
    }

    @Override
    public Boolean hasCoordinateSameDate(long milliSeconds) {

        Boolean result = false;

        long start = milliSeconds - 50000;
        long end = milliSeconds + 50000;

        // Both bounds are long values, so concatenating them into the SQL text gives plain
        // numbers.
        String whereClause = "systemDate > " + start + " AND systemDate < " + end;
        List<Coordinate> coordinates = getElementsByWhereClause(whereClause);
        if (coordinates.isEmpty()) {
            return result;
        }

        return true;
    }

}

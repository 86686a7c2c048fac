/*
 * Measures point-to-point distances with Location.distanceBetween, finds the shortest distance
 * from a point to a polygon's edges, and tests whether a point lies inside a polygon with
 * PolyUtil. It also formats distances and a rough travel time as text. The point-to-point
 * overloads all end in the four-double version.
 */
package com.alteren.osmobile.util;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;
import com.alteren.osmobile.R;

import java.util.ArrayList;
import java.util.List;

public class DistanceUtils {
	
	private static final String METERS = "ms";
	private static final String KILOMETERS = "km";
	
	/**
	 * With hasPolygon false only the first location is used; otherwise every edge of the closed
	 * polygon is tried. An empty list throws in both cases.
	 */
	public static float getDistanceInMeters(Location currentLocation, List<Location> locationsPolygon, int locationPolygonCount, boolean hasPolygon) {
		if(!hasPolygon){
			return getDistanceInMeters(currentLocation, locationsPolygon.get(0));
		}else{
			return getLessDistanceToPolygon(currentLocation, locationsPolygon);
		}
	}
	
	public static float getDistanceInMeters(Location location1, Location location2) {
		return getDistanceInMeters(location1.getLatitude(), location1.getLongitude(), location2.getLatitude(), location2.getLongitude());
	}
	
	/**
	 * Starts with the closing edge and then tries each consecutive pair: for points A, B, C, D it
	 * tries A–D, then A–B, B–C and C–D, and the break stops the last point from pairing with
	 * nothing.
	 */
	private static float getLessDistanceToPolygon(Location currentLocation, List<Location> locationsPolygon) {
		LatLng currentPosition = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
		int currentPosIndex = 0;
		float less = calculateDistanceToPolygonLine(currentPosition, locationsPolygon.get(0), locationsPolygon.get(locationsPolygon.size() - 1));
		for(Location l : locationsPolygon) {
			currentPosIndex++;
			if(currentPosIndex >= locationsPolygon.size()) { break; }
			float less2 = calculateDistanceToPolygonLine(currentPosition,
					l,
					locationsPolygon.get(currentPosIndex));
			if(less2 < less) {
				less = less2;
			}
		}
		return less;
	}
	
	private static float calculateDistanceToPolygonLine(LatLng currentPosition, Location polygonPos1, Location polygonPos2) {
		// PolyUtil.distanceToLine returns the distance in meters from the point to the nearest
		// spot on the segment.
		return (float) PolyUtil.distanceToLine(currentPosition, 
				new LatLng(polygonPos1.getLatitude(), polygonPos1.getLongitude()),
				new LatLng(polygonPos2.getLatitude(), polygonPos2.getLongitude()));
	}
	
	public static boolean stepIsArrived(Location current, List<Location> polygonPoints) {
		List<LatLng> points = new ArrayList<>();
		for(Location point : polygonPoints) {
			points.add(new LatLng(point.getLatitude(), point.getLongitude()));
		}
		return PolyUtil.containsLocation(new LatLng(current.getLatitude(), current.getLongitude()), points, true);
	}
	
	/**
	 * Returns the center of the bounding box, not a weighted centroid; an empty list makes build
	 * throw IllegalStateException.
	 */
	public static LatLng retrievePolygonCenter(List<LatLng> locationsPolygons) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng latLng : locationsPolygons) {
		    builder.include(latLng);
		}
		LatLngBounds bounds = builder.build();
		return bounds.getCenter();
	}
	
	public static float getDistanceInMeters(LatLng currentPosition, LatLng markerPosition) {
		return getDistanceInMeters(currentPosition.latitude, currentPosition.longitude, markerPosition.latitude, markerPosition.longitude);
	}
	
	public static float getDistanceInMeters(Location currentPosition, double latitude, double longitude) {
		return getDistanceInMeters(currentPosition.getLatitude(), currentPosition.getLongitude(), latitude, longitude);
	}
	
	public static float getDistanceInMeters(double latitudePos1, double longitudePos1, double latitudePos2, double longitudePos2) {
		// distanceBetween writes the distance in meters into results[0] and bearings into the
		// later slots.
		float results[] = new float[3];
		Location.distanceBetween(latitudePos1, longitudePos1, latitudePos2, longitudePos2, results);
		return results[0];
	}
	
	/**
	 * Each threshold sets how many leading digits are whole kilometers, so the helper keeps the
	 * last three digits as meters. Values under 1000, including negative ones, stay in meters: 850
	 * gives "850 ms".
	 */
	public static String distanceToString(int distanceMeters) {
		if(distanceMeters >= 1000000) {
			return distanceToString(distanceMeters, 4);
		}else if(distanceMeters >= 100000) {
			return distanceToString(distanceMeters, 3);
		}else if(distanceMeters >= 10000) {
			return distanceToString(distanceMeters, 2);
		}else if(distanceMeters >= 1000) {
			return distanceToString(distanceMeters, 1);
		}
		return String.valueOf(distanceMeters).concat(" " + METERS);
	}
	
	/**
	 * 12345 with removeMeter 2 gives 12 kilometers and the substring "345", so "12 km 345ms"; 1050
	 * gives "050", which parses to 50, so "1 km 50ms".
	 */
	private static String distanceToString(int distance, int removeMeter) {
		int keyMeters = distance / 1000;
		String valueMeter = String.valueOf(distance);
		valueMeter = valueMeter.substring(removeMeter);
		int meters = Integer.valueOf(valueMeter);
		return String.valueOf(keyMeters).concat(" " + KILOMETERS).concat(" " + meters + METERS);
	}
	
	public static String generateRemainingTimeString(Context context, int distanceMeters) {
		if(distanceMeters > 1000) {
			//1000 meters = 4 minutes approximately;
			return (distanceMeters / 1000) * 4 + " " + context.getString(R.string.minutes);
		}else{
			return context.getString(R.string.less_than_a_minute);
		}
	}
	
}

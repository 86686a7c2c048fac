/*
 * Turns an encoded polyline string into a list of LatLng points by accumulating signed deltas.
 */
package com.alteren.osmobile.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolyDecoder {

	/**
	 * Decodes an encoded polyline string into a list of coordinates.
	 * */
	public static List<LatLng> decodePoly(String encoded) {
		List<LatLng> poly = new ArrayList<LatLng>();
		
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;

		while (index < len) {
			int b, shift = 0, result = 0;
			// Each char minus 63 gives 5 data bits, filled into result low bits first; 0x20 set in
			// b means more chunks follow.
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The low bit marks a negative value: result 3 gives ~1 = -2, while result 2 gives 1.
			int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
			lat += dlat;

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
			lng += dlng;

			// lat and lng are running sums of the deltas, and dividing by 1E5 yields degrees, so
			// 3850000 becomes 38.5.
			LatLng p = new LatLng((lat / 1E5),
					(lng / 1E5));
			poly.add(p);
		}

		return poly;
	}
}

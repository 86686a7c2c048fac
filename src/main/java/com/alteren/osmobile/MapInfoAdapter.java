/*
 * Builds the content of a Google Maps info window from the Task linked to each marker. Markers
 * with no Task in the map show their own title and snippet instead.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.alteren.osmobile.model.Task;

import java.util.HashMap;

public class MapInfoAdapter implements GoogleMap.InfoWindowAdapter
{
	HashMap<Marker, Task> hashMapMarkerValue;
	View contentView = null;

	public MapInfoAdapter(Context context, HashMap<Marker, Task> hashMap)
	{
		hashMapMarkerValue = hashMap;
		// Inflated once with no parent and reused for every marker, so each call overwrites the
		// text left by the previous one.
		contentView = LayoutInflater.from(context).inflate(R.layout.map_instance_view, null);
	}

	@Override
	public View getInfoWindow(Marker marker)
	{
		// Returning null keeps the map's default window frame and makes the map call
		// getInfoContents for the inner view.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker)
	{
		Task instance = hashMapMarkerValue.get(marker);
		TextView title = (TextView) contentView.findViewById(R.id.text_view_title);
		TextView address = (TextView) contentView.findViewById(R.id.text_view_address);

		if (instance != null)
		{
			title.setText(instance.getTitle());

			String addresString = instance.getAddress(true);

			address.setText(addresString);
		} else
		{
			title.setText(marker.getTitle());
			address.setText(marker.getSnippet());
		}
		return contentView;
	}

}

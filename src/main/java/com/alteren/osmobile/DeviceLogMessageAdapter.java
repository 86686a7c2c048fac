/*
 * Binds each DeviceLogMessage in the list to a row that shows only its message text, reusing a
 * recycled row view when one is passed in.
 */
package com.alteren.osmobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alteren.osmobile.model.DeviceLogMessage;

import java.util.List;

public class DeviceLogMessageAdapter extends BaseCustomAdapter<DeviceLogMessage> {

	public DeviceLogMessageAdapter(Activity activity, List<DeviceLogMessage> data) {
		super(activity, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceLogMessage deviceLogMessage = data.get(position);

		if (convertView == null) {
			// Only a fresh row is inflated here; a recycled convertView keeps its old text until
			// setText below overwrites it.
			convertView = LayoutInflater.from(activity).inflate(R.layout.device_log_message_item, null);
		}

		TextView deviceLogTextView = (TextView) convertView.findViewById(R.id.text_view_log);
		deviceLogTextView.setText(deviceLogMessage.getMessageText());

		return convertView;
	}

}

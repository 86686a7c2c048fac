/*
 * Map-less distance step that shows the approach prompt and the distance through round(distance,
 * 1). A failure while setting the message is logged to Crashlytics and the screen stays open.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;

import com.alteren.osmobile.R;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

public class ProximityStepWithoutDisplayingMapActivity extends DistanceStepWithoutDisplayingMapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			
			// set view message about proximity question
			textViewMessage.setText(R.string.to_proceed_aproximate);

		} catch (Exception e) {
			FirebaseCrashlyticsUtils.saveException(e);
		}

	}

	@Override
	protected void updateTextViewDistance(double distance) {
		textViewDistance.setText(String.valueOf(round(distance, 1)));
	}
	

}

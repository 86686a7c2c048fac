/*
 * Captures one location without the countdown screen and advances the LocationStep with it as soon
 * as it arrives. onCreate first runs the whole CaptureLocationServiceActivity setup, which can
 * already start a capture whose receiver points at this object. It then switches to a waiting
 * layout and starts a second capture with its own receiver. Both deliver to the overridden
 * onReceiveResult, which acts on the first result only.
 */
package com.alteren.osmobile.ui.screens;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.location.LocationInfrastructure;
import com.alteren.osmobile.location.LocationResultReceiver;
import com.alteren.osmobile.location.ProcessLocation;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

public class CaptureLocationBackgroundActivity extends CaptureLocationServiceActivity
	implements LocationResultReceiver.Receiver {
	
	// Avoid the Receiver call more than once
	private volatile boolean stopCapturing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.waiting_view);
			mResultReceiver = new LocationResultReceiver(new Handler());
			mResultReceiver.setReceiver(this);
			locationStep = getBasicStep();
			mLocationInfrastructure = LocationInfrastructure.createLocationInfrastructure(mResultReceiver);
		} catch (Exception e) {
			FirebaseCrashlyticsUtils.saveException(e);
			goToMainMenu();
		}
	}
	
	@Override
	protected void putStepTitle() {
		// Leave Empty, so it doesn't put the title
	}
	
	@Override
	public synchronized void onReceiveResult(int resultCode, Bundle resultData) {
		if (stopCapturing) {
			return;
		}
		stopCapturing = true;
		Location location = resultData.getParcelable(LocationInfrastructure.LOCATION_KEY);
		coordinate = new ProcessLocation().handleLocationUpdate(location);
		ApplicationModel.getOsApplicationInstance().setTypedValue(coordinate.toString());
		if (locationStep != null) {
			locationStep.executeCurrentStep(coordinate.toString(), CaptureLocationBackgroundActivity.this);
		} else {
			goToMainMenu();
		}
	}
}

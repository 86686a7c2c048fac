/*
 * Captures the device location for a LocationStep, with a 60-second countdown, and hands the
 * coordinate to the step as text. Start goes through a Play Services check and then a GPS check;
 * with GPS off, the floating button opens location settings, and the return from there repeats the
 * check. A capture starts the countdown and a LocationResultReceiver. A result stops the
 * countdown, stores the coordinate in the application model, and either advances the step at once
 * or arms the button to do it. When time runs out, LocationQuestionActivity is asked whether to
 * retry or continue without a location.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.steps.LocationStep;
import com.alteren.osmobile.location.LocationInfrastructure;
import com.alteren.osmobile.location.LocationResultReceiver;
import com.alteren.osmobile.location.ProcessLocation;
import com.alteren.osmobile.model.Coordinate;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.MapUtils;

public class CaptureLocationServiceActivity
	extends BaseStepActivity<LocationStep> implements LocationResultReceiver.Receiver {
	private static final long REMAINING_TIME_IN_MINUTE =  60;
	private static final int MILLISECONDS_PER_SECOND = 1000;
    
    private final static int REQUEST_CODE_ABLE_GPS = 10;
    private final static int REQUEST_CODE_LOCATION_CAPTURE_FAILED = 30;
    /**
     * Result codes expected back from LocationQuestionActivity; any other result code leaves the
     * screen as it is.
     */
    public final static int RESULT_CODE_TRY_AGAIN = 31;
    public final static int RESULT_CODE_GO_TO_NEXT_STEP = 32;
    
    private FloatingActionButton buttonFabOk;
    protected LocationInfrastructure mLocationInfrastructure;
    private Chronometer chronometer;
    
    protected LocationResultReceiver mResultReceiver;
    
    protected LocationManager locationManager;
    private TextView textViewChronometer;
    protected Coordinate coordinate;
    
    protected LocationStep locationStep;
    
    private View layoutNoGps;
    private View layoutMain;
    private View layoutGpsOk;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	try {
	        setContentView(R.layout.location_loader_complete);
	        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	        buttonFabOk = (FloatingActionButton) findViewById(R.id.fab);
	        // The button first gets the advance action; the GPS path replaces it with the settings
	        // action when needed.
	        configureButtonFabActionForExecuteCurrentTask();
	        locationStep = getBasicStep();
	        layoutNoGps = findViewById(R.id.layout_no_gps_body);
	        layoutMain = findViewById(R.id.layout_main_body);
	        layoutGpsOk = findViewById(R.id.layout_gps_ok);
	        textViewChronometer = (TextView) findViewById(R.id.text_view_chronometer);
	        // Replaced whenever startLocationCapture runs, since each capture builds its own
	        // receiver.
	        mResultReceiver = new LocationResultReceiver(new Handler());
			mResultReceiver.setReceiver(this);
	        checkIfGooglePlayIsOkayAndStartLocation();
    	} catch (Exception e) {
			FirebaseCrashlyticsUtils.saveException(e);
			goToMainMenu();
		}
    }
    
    private void checkIfGooglePlayIsOkayAndStartLocation() {
    	if (isGooglePlayServiceInstalled()) {
    		startCaptureLocationOrCallOpenGPS();
    	} else {
    		showDialogToAskUserGooglePlayServiceInstallation();
    	}
    }
    
    private void showDialogToAskUserGooglePlayServiceInstallation() {
    	DialogBuilder.createDialogDecision(this, R.string.google_play_asking_installation, R.string.google_play_installation_obligatory,
    			R.string.yes, R.string.no, new DialogBuilder.ButtonCallback() {
			@Override
			protected void onPositive(final DialogInterface dialog) {
				// Whatever MapUtils reports, its callback dismisses that dialog and closes this
				// activity.
				MapUtils.checkIfMapsIsOk(CaptureLocationServiceActivity.this, false, dialog1 -> {
                    dialog1.dismiss();
                    finish();
                });
			}
			@Override
			protected void onNegative(final DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		}, false);
    }
    
    protected boolean isGooglePlayServiceInstalled() {
    	return MapUtils.isGooglePlayInstalled(ApplicationContext.getAppContext());
    }
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			// Reached on return from the location settings screen whatever its result code, so the
			// GPS state is read again and capture starts if GPS is now on.
			case REQUEST_CODE_ABLE_GPS: {
				startCaptureLocationOrCallOpenGPS();
	            break;
	        }
			case REQUEST_CODE_LOCATION_CAPTURE_FAILED: {
				checkResultLocationQuestionActivity(resultCode);
				break;
			}
			// Returning from the Google Play Services installation
			case 1122: {
				checkIfGooglePlayIsOkayAndStartLocation();
				break;
			}
		}
	}
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		chronometer.stop();
		Location location = resultData.getParcelable(LocationInfrastructure.LOCATION_KEY);
		coordinate = createCoordinate(location);
		// With auto-skip the step advances without a tap; otherwise the button is re-armed so a
		// tap sends this coordinate.
		if (isAutoSkip()) {
			mResultReceiver.dispose();
			locationStep.executeCurrentStep(coordinate.toString(), CaptureLocationServiceActivity.this);
		} else {
			configureButtonFabActionForExecuteCurrentTask();
		}
		updateUILocationOk();
	}
    
	private boolean isAutoSkip() {
		return locationStep.isAutoSkip();
	}
	
	/**
	 * Also assigns the field and publishes the text form as the application's typed value, so
	 * callers using either the return value or the field see the same object.
	 */
	private Coordinate createCoordinate(Location location) {
		coordinate = new ProcessLocation().handleLocationUpdate(location);
		ApplicationModel.getOsApplicationInstance().setTypedValue(coordinate.toString());
		return coordinate;
	}
	
	protected boolean isGPSEnable() {
	    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	private void configureButtonFabActionForExecuteCurrentTask() {
		buttonFabOk.setOnClickListener(v -> {
            locationStep.executeCurrentStep(coordinate.toString(), this);
        });
	}

	private void configureButtonFabActionForEnableGps() {
		buttonFabOk.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, REQUEST_CODE_ABLE_GPS);
        });
	}
	
	private void startCaptureLocationOrCallOpenGPS() {
		if (isGPSEnable()) {
			updateUIToGetLocation();
			startLocationCapture();
		} else {
			showMessageGPSNotEnable();
		}
	}
	
	private void showMessageGPSNotEnable() {
		configureButtonFabActionForEnableGps();
		updateUIGPSNotEnabled();
	}
	
    private void startLocationCapture() {
    	startChronometer();
    	// A fresh receiver each time, since a retry follows a capture whose receiver
    	// treatLocationCapturedFailed already disposed.
    	mResultReceiver = new LocationResultReceiver(new Handler());
    	mResultReceiver.setReceiver(this);
    	mLocationInfrastructure = LocationInfrastructure.createLocationInfrastructure(mResultReceiver);
    }
    
    private void startChronometer() {
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		chronometer.setOnChronometerTickListener(stMChronometer -> {
            // Remaining seconds are 60 minus whole elapsed seconds. After 15400 ms, integer
            // division gives 15, so 45 is shown; from 60000 ms on the value is 0 or less and the
            // capture is treated as failed.
            long chronometerRemainingTimeInSeconds = REMAINING_TIME_IN_MINUTE - (SystemClock.elapsedRealtime() - stMChronometer.getBase()) / MILLISECONDS_PER_SECOND;
            if (chronometerRemainingTimeInSeconds > 0) {
                textViewChronometer.setText(String.valueOf(chronometerRemainingTimeInSeconds));
            } else {
                treatLocationCapturedFailed();
            }
        });
	}
	
	@SuppressWarnings("all")
	protected void treatLocationCapturedFailed() {
		// Receiver and countdown are shut down before asking LocationQuestionActivity how to go
		// on; its answer comes back under REQUEST_CODE_LOCATION_CAPTURE_FAILED.
		mResultReceiver.dispose();
		chronometer.stop();
		startActivityForResult(new Intent(this, LocationQuestionActivity.class),
				REQUEST_CODE_LOCATION_CAPTURE_FAILED);
	}
	
    private void updateUILocationOk() {
    	layoutMain.setVisibility(View.GONE);
		layoutGpsOk.setVisibility(View.VISIBLE);
		buttonFabOk.setImageResource(R.drawable.ic_done_white);
		buttonFabOk.setVisibility(View.VISIBLE);
	}

	private void updateUIToGetLocation() {
		layoutMain.setVisibility(View.VISIBLE);
		layoutNoGps.setVisibility(View.GONE);
		buttonFabOk.setVisibility(View.GONE);
	}
	
	private void updateUIGPSNotEnabled() {
		layoutMain.setVisibility(View.GONE);
		layoutNoGps.setVisibility(View.VISIBLE);
		buttonFabOk.setImageResource(R.drawable.ic_tune_white_48dp);
	}
	
	/**
	 * The parameter carries the result code from onActivityResult, not a request code. Try again
	 * repeats the full Play Services and GPS check; go to next step builds the coordinate from a
	 * null location and advances with it.
	 */
	private void checkResultLocationQuestionActivity(int requestCode) {
		switch(requestCode) {
			case RESULT_CODE_TRY_AGAIN: {
				checkIfGooglePlayIsOkayAndStartLocation();
				break;
			}
			case RESULT_CODE_GO_TO_NEXT_STEP: {
				coordinate = createCoordinate(null);
				locationStep.executeCurrentStep(coordinate.toString(), CaptureLocationServiceActivity.this);
				break;
			}
		}
	}
}

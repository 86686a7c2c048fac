/*
 * Base for map screens that receives continuous high-accuracy location updates while the fragment
 * is resumed, and passes each latest fix to the subclass's onLocationChanged. onCreate builds the
 * provider client and the callback once. onResume registers that callback and onPause removes it,
 * so updates run only while the screen is in the foreground. The class also offers builders for
 * markers and circles, plus vibration and keyboard hiding, all working through the application
 * context instead of the hosting activity.
 */
package com.alteren.osmobile.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;

public abstract class MapBaseFragment extends Fragment {

    /**
     * Set in onCreate, so helpers that use it need onCreate to have run first.
     */
    protected Context mContext;

    /**
     * Passed to setSmallestDisplacement, in meters: an update is delivered only after the device
     * moves at least 5 m.
     */
    private static final int MINIMUM_DISPLACEMENT_BETWEEN_LOCATION_UPDATES = 5;
    /**
     * Update interval in milliseconds, so fixes are requested about every 2 seconds.
     */
    private static final int INTERVAL_CAPTURE_LOCATION = 2000;
    public static final float SELECTED_ITEM_ALPHA = 0.54f;
    public static final float NOT_SELECTED_ITEM_ALPHA = 0.26f;
    /**
     * Vibration length in milliseconds.
     */
    private static final int VIBRATE_TIME = 250;

    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = ApplicationContext.getAppContext();

        fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(mContext);

        // The same callback instance is used for both registering and removing updates; removal
        // depends on passing that exact object.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // A null result is ignored, so subclasses are not called for it.
                if(locationResult == null) return;

                // Only the most recent fix in the batch is passed on; earlier fixes in the same
                // result are dropped.
                Location location = locationResult.getLastLocation();

                onLocationChanged(location);
            }
        };
    }

    @Override
    public void onResume() {
        // Paired with stopLocationUpdates in onPause, so the subscription lasts only while the
        // fragment is resumed.
        startLocationCapture();

        super.onResume();
    }

    @Override
    public void onPause() {
        stopLocationUpdates();

        super.onPause();
    }

    protected void vibrate() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_TIME);
    }

    /**
     * Starts from a marker that only has its position set, then adds the origin icon and a title
     * and snippet from resources; getString needs the fragment to be attached.
     */
    protected MarkerOptions getMyMarkerOptions(LatLng latLng) {
        MarkerOptions markerOptions = getSimpleMarkerOptions(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_origin_24dp))
                .title(getString(R.string.you)).snippet(getString(R.string.my_place));

        return markerOptions;
    }

    protected MarkerOptions getSimpleMarkerOptions(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        return markerOptions;
    }

    /**
     * Sets no position, so the caller must call position(...) on the result before adding it to a
     * map.
     */
    protected MarkerOptions getMarkerAddress(String address) {
        return getBasicMarker(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_36dp), getString(R.string.address), address);
    }

    /**
     * Makes a draggable marker with the given icon, title and snippet; the position is left to the
     * caller.
     */
    protected MarkerOptions getBasicMarker(BitmapDescriptor bitmapDescriptor, String title, String address) {
        MarkerOptions markerOptions = new MarkerOptions().draggable(true);
        markerOptions.icon(bitmapDescriptor);
        markerOptions.snippet(address);
        markerOptions.title(title);

        return markerOptions;
    }

    /**
     * The radius is in meters. The stroke is 1 pixel wide, with colors taken from app resources.
     */
    protected CircleOptions createCircleOptions(LatLng latLng, double radius) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        circleOptions.strokeWidth(1);
        circleOptions.fillColor(ContextCompat.getColor(mContext, R.color.ColorPrimaryTransparent));
        circleOptions.strokeColor(ContextCompat.getColor(mContext, R.color.ColorPrimary));
        circleOptions.radius(radius);

        return circleOptions;
    }

    @SuppressLint("MissingPermission")
    private void startLocationCapture() {
        LocationRequest locationRequest = createLocationRequest();
        // A null Looper makes the callback run on the calling thread's looper, which here is the
        // thread that runs onResume.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    private void stopLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    private LocationRequest createLocationRequest() {
        // Combined effect: high-accuracy fixes about every 2 s, delivered only after at least 5 m
        // of movement.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(INTERVAL_CAPTURE_LOCATION);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(MINIMUM_DISPLACEMENT_BETWEEN_LOCATION_UPDATES);

        return locationRequest;
    }

    /**
     * Uses the given view's window token; any failure, such as a null view, is printed and
     * swallowed.
     */
    public void hideKeyBoard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with each latest fix while the fragment is resumed.
     */
    protected abstract void onLocationChanged(Location location);

}

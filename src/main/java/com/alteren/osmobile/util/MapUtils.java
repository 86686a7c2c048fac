/*
 * Gathers helpers for Google Maps screens: checking that Google Play services can be used, and
 * building marker, polyline, circle and polygon options with the app's icons and colours. The
 * availability check shows the Play services error dialog whenever the status is not SUCCESS and
 * then returns false, so callers can stop before using the map. The option builders only configure
 * and return objects; adding them to a map is left to the caller.
 */
package com.alteren.osmobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;

import java.util.List;

public class MapUtils {

    // Google play utils
    public static final int REQUEST_CODE_GOOGLE_PLAY_SERVICES = 1122;
    /**
     * Status compared against the availability result; only this case gets a dismiss listener that
     * forwards to the caller's ButtonCallback.
     */
    public static final int GOOGLE_PLAY_BEING_UPDATED = 18;

    /**
     * Only SUCCESS counts; any other status returns false without showing anything.
     */
    public static boolean isGooglePlayInstalled(Context ctx) {
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
        return errorCode == ConnectionResult.SUCCESS;
    }

    public static boolean checkIfMapsIsOk(final Activity activity) {
        // Defaults to a cancelable dialog and no dismiss callback.
        return checkIfMapsIsOk(activity, true, null);
    }

    public static boolean checkIfMapsIsOk(final Activity activity, boolean cancelAsBuilder,
                                          final ButtonCallback buttonCallback) {
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        // Every non-success status shows the error dialog and ends in return false; the caller
        // hears about dismissal only for GOOGLE_PLAY_BEING_UPDATED and only when buttonCallback is
        // non-null.
        switch (errorCode) {
            case ConnectionResult.SUCCESS:
                return true;
            case GOOGLE_PLAY_BEING_UPDATED:
                Dialog d = showDialogGoogleApiAvailability(activity, cancelAsBuilder, errorCode);
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (buttonCallback != null) {
                            buttonCallback.onDismiss(dialogInterface);
                        }
                    }
                });
                break;
            default:
                showDialogGoogleApiAvailability(activity, cancelAsBuilder, errorCode);
                break;
        }
        return false;
    }

    private static Dialog showDialogGoogleApiAvailability(Activity activity, boolean cancelAsBuilder, int errorCode) {
        // REQUEST_CODE_GOOGLE_PLAY_SERVICES tags the resolution activity's result so the Activity
        // can recognise it in onActivityResult.
        Dialog d = GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, REQUEST_CODE_GOOGLE_PLAY_SERVICES);
        // cancelAsBuilder decides whether the back key can close the dialog.
        d.setCancelable(cancelAsBuilder);
        d.show();
        return d;
    }

    public static MarkerOptions getMyMarkerOptions(Context context, LatLng location) {
        // Starts from a position-only marker and adds the origin icon plus localized title and
        // snippet for the user's own place.
        MarkerOptions options = MapUtils.getSimpleMarkerOptions(location);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_origin_24dp));
        options.title(context.getString(R.string.you));
        options.snippet(context.getString(R.string.my_place));
        return options;
    }

    public static MarkerOptions getSimpleMarkerOptions(LatLng location) {
        MarkerOptions options = new MarkerOptions();
        options.position(location);
        return options;
    }

    /**
     * Uses the application-wide context rather than a passed one, so it can be built without an
     * Activity.
     */
    public static PolylineOptions createPolyLineOptionsUser() {
        PolylineOptions options = new PolylineOptions();
        options.width(8);
        options.color(ContextCompat.getColor(ApplicationContext.getAppContext(), R.color.availability_red));
        return options;
    }

    public static PolylineOptions createPolyLineOptions(Context context) {
        PolylineOptions options = new PolylineOptions();
        options.width(4);
        options.color(ContextCompat.getColor(context, R.color.app_bar_color));
        return options;
    }

    /**
     * Width 10 against the 4 of createPolyLineOptions means drawing this line beneath that one
     * leaves a 3-unit border on each side.
     */
    public static PolylineOptions createPolyLineOptionsStroke(Context context) {
        PolylineOptions options = new PolylineOptions();
        options.width(10);
        options.color(ContextCompat.getColor(context, R.color.status_bar_color));
        return options;
    }

    public static MarkerOptions getMarkerTarget(LatLng locationTarget, String title, String address) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_place_36dp);
        // The address becomes the snippet, shown beneath the title in the marker's info window.
        MarkerOptions options = MapUtils.getBasicMarker(icon, title, address);
        options.position(locationTarget);
        return options;
    }

    public static MarkerOptions getBasicMarker(BitmapDescriptor icon, String title, String address) {
        MarkerOptions options = new MarkerOptions();
        options.icon(icon);
        options.snippet(address);
        options.title(title);
        return options;
    }

    /**
     * radiusMts is in meters, as CircleOptions expects; fill and stroke use the transparent and
     * solid primary colours with a 1-pixel outline.
     */
    public static CircleOptions createCircleOptions(Context context, LatLng latLng, double radiusMts) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        circleOptions.strokeWidth(1);
        circleOptions.fillColor(ContextCompat.getColor(context, R.color.ColorPrimaryTransparent));
        circleOptions.strokeColor(ContextCompat.getColor(context, R.color.ColorPrimary));
        // Meters
        circleOptions.radius(radiusMts);
        return circleOptions;
    }

    public static PolygonOptions createPolygonOptions(Context context, List<LatLng> points) {
        PolygonOptions options = new PolygonOptions();
        // Points are added in list order, which sets the outline's vertex order; an empty list
        // yields a polygon with no vertices.
        for (LatLng latLng: points) {
            options.add(latLng);
        }
        options.fillColor(ContextCompat.getColor(context, R.color.ColorPrimaryTransparent));
        options.strokeColor(ContextCompat.getColor(context, R.color.ColorPrimary));

        return options;
    }

    /**
     * Invoked only when the dialog for GOOGLE_PLAY_BEING_UPDATED is dismissed.
     */
    public interface ButtonCallback {

        void onDismiss(DialogInterface dialogInterface);
    }
}

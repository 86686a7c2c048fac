/*
 * Works out which runtime permissions the app still lacks and requests them in one batch.
 * getPermissionNeed starts from a base list and adds background location on Android 10+,
 * notification posting on 13+ and the location foreground-service permission on 14+, keeping only
 * those not yet granted. The three public methods each recompute that list, so their results
 * reflect the grant state at the moment of the call.
 */
package com.alteren.osmobile.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Request code passed to requestPermissions; the Activity's result callback receives it to
     * match the response.
     */
    public static final int MY_PERMISSIONS_REQUEST = 10;

    private static final String[] PERMISSIONS_NECESSARIES = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
    };

    private static final String[] PERMISSIONS_ANDROID10 = new String[]{
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };

    private static final String[] PERMISSIONS_TIRAMISU = new String[]{
            Manifest.permission.POST_NOTIFICATIONS
    };

    private static final String[] PERMISSIONS_UPSIDE_DOWN_CAKE = new String[]{
            Manifest.permission.FOREGROUND_SERVICE_LOCATION
    };

    public static boolean hasToAskForPermission(Activity a) {
        // True when at least one permission listed for this Android version is not granted.
        return (getPermissionNeed(a).length != 0);
    }

    public static void askNecessaryPermission(Activity a) {
        // The list is recomputed here, so it holds only permissions still missing at this moment.
        ActivityCompat.requestPermissions(a, getPermissionNeed(a), MY_PERMISSIONS_REQUEST);
    }

    private static String[] getPermissionNeed(Activity a) {
        List<String> permissionNeed = new ArrayList<>();

        // For all android version.
        addPermissions(a, PERMISSIONS_NECESSARIES, permissionNeed);

        // Only for android 10 or higher.
        if (android10orHigher()) {
            addPermissions(a, PERMISSIONS_ANDROID10, permissionNeed);
        }

        // Only for android 13 or higher.
        if (androidTiramisuOrHigher()) {
            addPermissions(a, PERMISSIONS_TIRAMISU, permissionNeed);
        }

        // Only for android 14 or higher.
        if (androidUpsideDownCakeOrHigher()) {
            addPermissions(a, PERMISSIONS_UPSIDE_DOWN_CAKE, permissionNeed);
        }

        return toArray(permissionNeed);
    }

    private static void addPermissions(Activity a, String[] needs, List<String> permissionNeed) {
        for (String p : needs) {
            addPermissionNeed(a, p, permissionNeed);
        }
    }

    private static boolean android10orHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private static boolean androidTiramisuOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    private static boolean androidUpsideDownCakeOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    private static boolean isPermissionMissing(Activity a, String permission) {
        // Any result other than PERMISSION_GRANTED counts as missing.
        return ContextCompat.checkSelfPermission(a, permission) != PackageManager.PERMISSION_GRANTED;
    }

    private static void addPermissionNeed(Activity a, String p, List<String> permissionNeed) {
        if (isPermissionMissing(a, p)) {
            permissionNeed.add(p);
        }
    }

    /**
     * Copies in list order, so the request keeps the order base, Android 10, 13, then 14
     * permissions.
     */
    private static String[] toArray(List<String> l) {
        int size = l.size();
        String[] a = new String[size];
        for (int i = 0; i < size; i++) {
            a[i] = l.get(i);
        }
        return a;
    }

    /**
     * Counts missing permissions for which the system advises showing a rationale, e.g. 2 when
     * camera and fine location were each denied once; 0 when none qualify or nothing is missing.
     */
    public static int checkIfShouldShowRequestPermission(Activity a) {
        String[] permissions = getPermissionNeed(a);

        int nrPermission = 0;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(a, permission)) {
                nrPermission = nrPermission + 1;
            }
        }
        return nrPermission;
    }
}

/*
 * Reads the app's version name from the package manager, using the app's own package name.
 */
package com.alteren.osmobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Values the app declares in its manifest.
 */
public class ManifestUtil {

    private ManifestUtil() {
    }

    /**
     * The versionName of the installed app, for example "4.8.6", or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 request only the basic package info, which includes versionName.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to be found; if not, the error is recorded and ""
            // is returned, so callers need no check.
            FirebaseCrashlyticsUtils.saveException(e);
            return "";
        }
    }
}

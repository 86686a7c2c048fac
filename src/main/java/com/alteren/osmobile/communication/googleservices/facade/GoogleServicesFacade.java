/*
 * Turns a typed address into a Geocoding GET request and reports the parsed answer through a
 * listener. createGeocodeUrl builds the URL from a string resource, the encoded address, the
 * device language and, if the manifest declares one, the key read by getApiKey. VolleyFacade sends
 * it, and the inner listener parses the text into ResultCompleteGeocode before choosing success or
 * error. The facade holds no state, so its one instance is only a shared access point.
 */
package com.alteren.osmobile.communication.googleservices.facade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.VolleyFacade;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.googleservices.model.geocode.ResultCompleteGeocode;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * Calls to Google's web services.
 */
public class GoogleServicesFacade {

    /**
     * The same manifest entry the Maps SDK reads its key from.
     */
    private static final String API_KEY_META_DATA = "com.google.android.geo.API_KEY";

    private static GoogleServicesFacade instance;

    private GoogleServicesFacade() {
    }

    public static synchronized GoogleServicesFacade getInstance() {
        if (instance == null) {
            instance = new GoogleServicesFacade();
        }
        return instance;
    }

    /**
     * Geocodes a typed address through the Geocoding web service (R.string.url_google_geocode).
     * The answer arrives on the queue's delivery thread: success for "OK" and for "ZERO_RESULTS"
     * (an empty result list), error for a refusal of the service, a failed request or an answer
     * that is not a geocoding result.
     */
    public void requestLocationByAddress(Context context, String address,
                                         final HttpResponseListener<ResultCompleteGeocode> listener) {
        String url;
        try {
            url = createGeocodeUrl(context, address);
        } catch (UnsupportedEncodingException e) {
            // Reported on the caller's thread, before any request is queued, unlike every other
            // outcome.
            listener.error(e.toString());
            return;
        }

        VolleyFacade.sendDataGET(url, new HttpResponseListener<String>() {
            @Override
            public void success(String response) {
                ResultCompleteGeocode result;
                try {
                    // A body that is not geocoding JSON lands in the catch, is recorded with
                    // Crashlytics and reaches the listener as the exception text.
                    result = DataSerializer.getInstance().toObject(response, ResultCompleteGeocode.class);
                } catch (Exception e) {
                    FirebaseCrashlyticsUtils.saveException(e);
                    listener.error(e.toString());
                    return;
                }
                // A missing status field reads as null, matches neither constant and so reaches
                // error as null.
                String status = result.getStatus();
                if (ResultCompleteGeocode.STATUS_OK.equals(status)
                        || ResultCompleteGeocode.STATUS_ZERO_RESULTS.equals(status)) {
                    listener.success(result);
                } else {
                    listener.error(status);
                }
            }

            @Override
            public void error(String error) {
                listener.error(error);
            }
        }, new HashMap<String, String>());
    }

    private static String createGeocodeUrl(Context context, String address) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(context.getString(R.string.url_google_geocode));
        // For "Rua A, 10" URLEncoder yields Rua+A%2C+10, so commas and spaces cannot break the
        // query string.
        url.append("?address=").append(URLEncoder.encode(address, "UTF-8"));
        // Taken from the default locale at call time, for example pt-BR, so it follows the device
        // language.
        url.append("&language=").append(URLEncoder.encode(Locale.getDefault().toLanguageTag(), "UTF-8"));
        String apiKey = getApiKey(context);
        // An empty key is treated like a missing one, so no empty key parameter is sent.
        if (apiKey != null && !apiKey.isEmpty()) {
            url.append("&key=").append(URLEncoder.encode(apiKey, "UTF-8"));
        }
        return url.toString();
    }

    /**
     * The key declared in the manifest, or null when the app declares none (the service then
     * answers REQUEST_DENIED).
     */
    private static String getApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the application declares no meta-data at all; a Bundle without
            // this entry gives null from getString.
            return metaData == null ? null : metaData.getString(API_KEY_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail; if it does, the URL is
            // built without a key.
            return null;
        }
    }
}

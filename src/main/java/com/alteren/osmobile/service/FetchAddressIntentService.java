/*
 * Turns a Location carried in an Intent into a single street Address and reports either that
 * Address or a localized error message to the ResultReceiver carried in the same Intent. Callers
 * put the receiver under RECEIVER and the location under LOCATION_DATA_EXTRA, then call
 * enqueueWork to schedule a JobIntentService job. onHandleWork builds a FetchAddress task and
 * calls its doInBackground directly, so the lookup runs synchronously on the job's worker thread.
 * A success sends code 0 with the Address under RESULT_ADDRESS_KEY, and a failure sends code 1
 * with a message under RESULT_DATA_KEY.
 */
package com.alteren.osmobile.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@SuppressLint("StaticFieldLeak")
public class FetchAddressIntentService extends JobIntentService {
    /**
     * JobIntentService identifies the work by this id, so it must differ from the 1001 used by
     * SyncService.
     */
    private static final int JOB_ID = 1002;

    /**
     * Result codes passed to ResultReceiver.send; the receiving side tells success from failure by
     * comparing against these values.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    /**
     * Prefix shared by every extra and bundle key below, so senders and receivers must use these
     * constants to read and write the same keys.
     */
    public static final String PACKAGE_NAME = "com.google.android.gms.location.sample.locationaddress";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String RESULT_ADDRESS_KEY = PACKAGE_NAME + ".RESULT_ADDRESS_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    /**
     * Thrown inside doInBackground when the geocoder gives no usable address, so that case goes to
     * its own catch and its own message.
     */
    private static final class AddressNotFoundException extends Exception {
    }

    private static class FetchAddress extends AsyncTask<String, Integer, Void> {
        /**
         * Taken from the RECEIVER extra; if that extra is missing it stays null and every result
         * is silently dropped by the null checks in the deliver methods.
         */
        private ResultReceiver resultReceiver;
        private final Intent intent;
        private final Context context = ApplicationContext.getAppContext();

        public FetchAddress(Intent mIntent) {
            this.intent = mIntent;
            this.resultReceiver = mIntent.getParcelableExtra(RECEIVER);
        }

        @Override
        protected Void doInBackground(String... uri) {
            try {

                Geocoder mGeocoder = new Geocoder(context, Locale.getDefault());
                String errorMessage = "";
                List<Address> addresses = null;
                // If this extra is missing, requireNonNull throws NullPointerException, which none
                // of the inner catches handle, so the outer catch logs it and no result is sent at
                // all.
                Location mLocation = intent.getParcelableExtra(LOCATION_DATA_EXTRA);

                try {
                    Objects.requireNonNull(mLocation);
                    // Asks for at most one result; the call blocks while the lookup runs, which is
                    // why it is done off the main thread.
                    addresses = mGeocoder.getFromLocation(
                            mLocation.getLatitude(),
                            mLocation.getLongitude(),
                            // Get just a single address.
                            1);
                    // A list holding one Address whose five checked fields are all null or empty
                    // counts as not found, just like a null or empty list.
                    if (addresses == null || addresses.isEmpty() || isAddressEmpty(addresses.get(0)))
                        throw new AddressNotFoundException();
                    deliverResultToReceiver(addresses.get(0));

                } catch (IOException ioException) {
                    errorMessage = context.getString(R.string.internet_connection_not_found);
                    deliverFailureResultToReceiver(errorMessage);
                    // Catch invalid latitude or longitude values.
                } catch (IllegalArgumentException illegalArgumentException) {
                    errorMessage = context.getString(R.string.its_location_was_not_found);
                    deliverFailureResultToReceiver(errorMessage);
                } catch (AddressNotFoundException e) {
                    errorMessage = context.getString(R.string.no_address_found);
                    deliverFailureResultToReceiver(errorMessage);
                }

            } catch (Exception e) {
                // Catches anything else, including a missing location or a failure while sending;
                // it is only logged, so the caller receives nothing.
                FirebaseCrashlyticsUtils.saveException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            resultReceiver = null;
        }

        private void deliverResultToReceiver(Address address) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(RESULT_ADDRESS_KEY, address);
            if (resultReceiver != null)
                resultReceiver.send(SUCCESS_RESULT, bundle);
        }

        private void deliverFailureResultToReceiver(String errorMessage) {
            Bundle bundle = new Bundle();
            bundle.putString(RESULT_DATA_KEY, errorMessage);
            if (resultReceiver != null)
                resultReceiver.send(FAILURE_RESULT, bundle);
        }

        /**
         * Returns true only when all five fields are null or empty; a single non-empty one, for
         * example a postal code alone, makes the address usable. Fields such as locality or
         * country are not checked.
         */
        private boolean isAddressEmpty(Address address) {
            if (address == null)
                return true;

            return isNullOrEmpty(address.getSubAdminArea()) &&
                    isNullOrEmpty(address.getThoroughfare()) &&
                    isNullOrEmpty(address.getSubLocality()) &&
                    isNullOrEmpty(address.getPostalCode()) &&
                    isNullOrEmpty(address.getSubThoroughfare());
        }

        private boolean isNullOrEmpty(String data) {
            return data == null || data.isEmpty();
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Called directly instead of through execute, so the AsyncTask thread and onPostExecute
        // are not used and the job finishes only when the lookup is done.
        new FetchAddressIntentService.FetchAddress(intent).doInBackground();
    }

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FetchAddressIntentService.class, JOB_ID, work);
    }
}

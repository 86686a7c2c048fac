/*
 * Asks the server to give one task, by number, to the stored user, and returns the server's status
 * code. It POSTs a PickTaskRequest to ServiceRequest/Pick and reads the answer as a
 * PickTaskResult. Two failure points map to two PrimeAndroidAppException messages: the connection
 * failing gives fail_to_connect_server and an unreadable body gives fail_to_deserialize. Both are
 * saved with FirebaseCrashlytics first. A refused pick is an ordinary result, not an exception, so
 * callers must check getStatus.
 */
package com.alteren.osmobile.communication;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.basics.HttpConnectionException;
import com.alteren.osmobile.communication.basics.WebServiceComun;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to hand a shared task to the signed-in user.
 */
public class RestWebServiceTask extends WebServiceComun {

    /**
     * Relative to the stored server URL, which supplies the host and base path.
     */
    private static final String PICK_TASK_URL = "ServiceRequest/Pick";

    /**
     * Blocks until the server answers. The status says whether the task is now the user's (0) or
     * why not: 1 picked by another user, 2 inactive, 3 locked, 4 excluded, 5 unexpected failure,
     * 6 authentication failure.
     *
     * @throws PrimeAndroidAppException when the server cannot be reached or its answer cannot be
     *                                  read
     */
    public PickTaskResult pickTaskAction(int taskNumber) throws PrimeAndroidAppException {
        Authentication authentication = RepositoryFactory.getInstance().
                createAuthenticationRepository().retrieveAuthentication();
        String json = getSerializer().toJson(new PickTaskRequest(authentication, taskNumber));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Company", "" + authentication.getCompany());

        String response;
        try {
            response = sendDataPOSTWithHeaders(authentication.getUrl() + PICK_TASK_URL, json, headers);
        } catch (HttpConnectionException e) {
            FirebaseCrashlyticsUtils.saveException(e);
            // Only the string resource id travels on; the HTTP code survives just in the saved
            // crash report.
            throw new PrimeAndroidAppException(R.string.fail_to_connect_server);
        }

        try {
            return getSerializer().toObject(response, PickTaskResult.class);
        } catch (RuntimeException e) {
            FirebaseCrashlyticsUtils.saveException(e);
            throw new PrimeAndroidAppException(R.string.fail_to_deserialize);
        }
    }

    /**
     * JSON body with the keys "RequestAuthentication" and "ServiceRequestId".
     */
    private static class PickTaskRequest {

        @JsonProperty("RequestAuthentication")
        private final Authentication authentication;

        /**
         * Serialized as ServiceRequestId, so the task number has to be the server's id for that
         * request.
         */
        @JsonProperty("ServiceRequestId")
        private final int taskNumber;

        PickTaskRequest(Authentication authentication, int taskNumber) {
            this.authentication = authentication;
            this.taskNumber = taskNumber;
        }
    }

    /**
     * The answer, {"status": n}.
     */
    public static class PickTaskResult {

        /**
         * An answer without "status" leaves the int at 0, the same value as a successful pick.
         */
        @JsonProperty("status")
        private int status;

        public int getStatus() {
            return status;
        }
    }
}

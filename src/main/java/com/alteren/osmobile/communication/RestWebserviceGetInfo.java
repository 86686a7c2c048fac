/*
 * Sends the caller's TaskInfoRequest to ServiceRequest/GetInfo with version, company and content
 * headers, and maps the JSON answer into InfoResult. InfoResult is a plain holder: its arrays
 * start as shared empty arrays and its getters replace nulls, so every list can be iterated
 * directly. A failed POST throws IllegalStateException. A body that cannot be parsed throws the
 * serializer's UncheckedIOException. No exception is checked, so callers are not forced to catch.
 */
package com.alteren.osmobile.communication;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.communication.basics.WebServiceComun;
import com.alteren.osmobile.communication.requests.TaskInfoRequest;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server which tasks, workflow versions, metadata versions and shared tasks the device
 * holds, and asks what changed: new, updated or removed workflows, new, removed, locked or canceled
 * tasks, shared tasks, a parameter update and the metadata schemas to download.
 */
public class RestWebserviceGetInfo extends WebServiceComun {

    /**
     * Joined to the stored server URL by plain concatenation.
     */
    private static final String TASK_INFO_URL = "ServiceRequest/GetInfo";

    /**
     * Blocks until the server answers. Unlike the resource GetInfo, a failure is not turned into an
     * empty result: an empty result reads as "authenticated, nothing changed", so the
     * synchronization would end as a success without ever reaching the server. The failure is
     * thrown unchecked instead and the synchronization reports it.
     */
    public InfoResult getInfo(TaskInfoRequest taskInfoRequest) {
        String jsonRequest = getSerializer().toJson(taskInfoRequest);
        Authentication authentication = RepositoryFactory.getInstance().
                createAuthenticationRepository().retrieveAuthentication();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-PrimeBuilder-Version", "2");
        headers.put("X-Company", "" + authentication.getCompany());
        // The JSON body is declared as text/plain, while Accept asks for a JSON answer, which
        // toObject parses below.
        headers.put("Content-Type", "text/plain");
        headers.put("Accept", "application/json");
        String result;
        try {
            result = sendDataPOSTWithHeaders(authentication.getUrl() + TASK_INFO_URL,
                    jsonRequest, headers);
        } catch (Exception e) {
            throw new IllegalStateException("ServiceRequest/GetInfo failed", e);
        }
        // This call sits outside the try, so a malformed body surfaces as UncheckedIOException
        // rather than IllegalStateException.
        return getSerializer().toObject(result, InfoResult.class);
    }

    /**
     * Every list starts empty and a null in the response reads as empty, so callers can loop over
     * any of them without a check.
     */
    public static class InfoResult {
        /**
         * One zero-length array shared by every instance and getter; it has no elements to
         * overwrite, so sharing it leaks nothing between results.
         */
        private static final int[] NONE = new int[0];

        /**
         * Left at 0 when the key is absent; this class never interprets the value.
         */
        @JsonProperty("authenticationStatus")
        private int authenticationStatus;
        @JsonProperty("newModelNumbers")
        private int[] newModelNumbers = NONE;
        @JsonProperty("updateModelNumbers")
        private int[] updateModelNumbers = NONE;
        @JsonProperty("removeModelNumbers")
        private int[] removeModelNumbers = NONE;
        /**
         * Workflows started from the main menu rather than from a task.
         */
        @JsonProperty("navigationModelNumbers")
        private int[] navigationModelNumbers = NONE;
        @JsonProperty("newInstanceNumbers")
        private int[] newInstanceNumbers = NONE;
        @JsonProperty("removedInstanceNumbers")
        private int[] removedInstanceNumbers = NONE;
        @JsonProperty("lockedInstanceNumbers")
        private int[] lockedInstanceNumbers = NONE;
        @JsonProperty("canceledInstanceNumbers")
        private int[] canceledInstanceNumbers = NONE;
        @JsonProperty("newSharedTasks")
        private int[] newSharedTasks = NONE;
        @JsonProperty("removedSharedTasks")
        private int[] removedSharedTasks = NONE;
        /**
         * False when the key is absent or null.
         */
        @JsonProperty("hasParameterUpdate")
        private boolean hasParameterUpdate;
        /**
         * Names of the metadata schemas to download (v1/metadatas/schemas?_name=...).
         */
        @JsonProperty("metadata")
        private String[] metadata = new String[0];

        public int getAuthenticationStatus() {
            return authenticationStatus;
        }

        public int[] getNewModelNumbers() {
            return orEmpty(newModelNumbers);
        }

        public int[] getUpdateModelNumbers() {
            return orEmpty(updateModelNumbers);
        }

        public int[] getRemoveModelNumbers() {
            return orEmpty(removeModelNumbers);
        }

        public int[] getNavigationModelNumbers() {
            return orEmpty(navigationModelNumbers);
        }

        public int[] getNewInstanceNumbers() {
            return orEmpty(newInstanceNumbers);
        }

        public int[] getRemovedInstanceNumbers() {
            return orEmpty(removedInstanceNumbers);
        }

        public int[] getLockedInstanceNumbers() {
            return orEmpty(lockedInstanceNumbers);
        }

        public int[] getCanceledInstanceNumbers() {
            return orEmpty(canceledInstanceNumbers);
        }

        public int[] getNewSharedTasks() {
            return orEmpty(newSharedTasks);
        }

        public int[] getRemovedSharedTasks() {
            return orEmpty(removedSharedTasks);
        }

        public boolean isHasParameterUpdate() {
            return hasParameterUpdate;
        }

        public String[] getMetadata() {
            // Builds a new empty array on each null read, where the int getters return the shared
            // NONE instead; either way the result has length 0.
            return metadata == null ? new String[0] : metadata;
        }

        private static int[] orEmpty(int[] array) {
            // An explicit null in the JSON overwrites the NONE default on the field, so this check
            // is still needed on read.
            return array == null ? NONE : array;
        }
    }
}

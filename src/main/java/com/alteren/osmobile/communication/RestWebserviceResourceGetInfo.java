/*
 * Asks the server which mobile resources were added, removed or changed, and returns the answer as
 * an InfoResult. getInfo serializes the request, reads the stored authentication for the company
 * and base URL, and builds a fixed header set. It then posts through sendDataPOSTWithHeaders,
 * inherited from WebServiceComun, which returns the reply text, so getInfo waits until that text
 * is available. Any exception along the way is printed and replaced by an empty InfoResult.
 * Because every array in it starts empty, hasAchangeOnResources reports false for that fallback.
 */
package com.alteren.osmobile.communication;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.communication.basics.WebServiceComun;
import com.alteren.osmobile.communication.requests.ResourceInfoRequest;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.HashMap;
import java.util.Map;

public class RestWebserviceResourceGetInfo extends WebServiceComun{

    private static final String RESOURCE_INFO_URL = "Resource/GetInfo";


    /**
     * A missing stored authentication makes getCompany() throw. That exception is caught below
     * like a network or parse failure, and the method returns the empty result.
     */
    public InfoResult getInfo(ResourceInfoRequest resourceInfoRequest) {
        String jsonRequest;
        try {
            jsonRequest = getSerializer().toJson(resourceInfoRequest);
            Authentication authentication = RepositoryFactory.getInstance().
                    createAuthenticationRepository().retrieveAuthentication();
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("X-PrimeBuilder-Version", "2");
            // String concatenation turns the company value into header text.
            headers.put("X-Company", "" + authentication.getCompany());
            headers.put("Content-Type", "text/plain");
            headers.put("Accept", "application/json");
            String result = sendDataPOSTWithHeaders(getBaseUrl(authentication)+RESOURCE_INFO_URL,
                    jsonRequest, headers);
            return (RestWebserviceResourceGetInfo.InfoResult) getSerializer().
                    toObject(result, RestWebserviceResourceGetInfo.InfoResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. The default InfoResult has authenticationStatus 0 and
        // six empty arrays.
        return new RestWebserviceResourceGetInfo.InfoResult();
    }

    private static String getBaseUrl(Authentication authentication){
        if (authentication == null || authentication.getUrl().equals(""))
            return null;
        return authentication.getUrl();
    }

    /**
     * Maps the reply's JSON keys onto differently named fields through JsonProperty.
     * authenticationStatus has no annotation, so it uses Jackson's default name for that property.
     */
    public static class InfoResult {
        private int authenticationStatus;
        @JsonProperty("newMobileResources")
        private String[] newResourceCodes = new String[0];
        @JsonProperty("removedMobileResources")
        private String[] removeResourceCodes = new String[0];
        @JsonProperty("changedMobiledResources")
        private String[] updateResourceCodes = new String[0];
        @JsonProperty("newMobileResourcesJson")
        private String[] newResourceJsonCodes = new String[0];
        @JsonProperty("removedMobileResourcesJson")
        private String[] removeResourceJsonCodes = new String[0];
        @JsonProperty("changedMobiledResourcesJson")
        private String[] updateResourceJsonCodes = new String[0];

        public int getAuthenticationStatus() {
            return authenticationStatus;
        }

        public void setAuthenticationStatus(int authenticationStatus) {
            this.authenticationStatus = authenticationStatus;
        }

        public String[] getNewResourceCodes() {
            return newResourceCodes;
        }

        public void setNewResourceCodes(String[] newResourceCodes) {
            this.newResourceCodes = newResourceCodes;
        }

        public String[] getRemoveResourceCodes() {
            return removeResourceCodes;
        }

        public void setRemoveResourceCodes(String[] removeResourceCodes) {
            this.removeResourceCodes = removeResourceCodes;
        }

        public String[] getUpdateResourceCodes() {
            return updateResourceCodes;
        }

        public void setUpdateResourceCodes(String[] updateResourceCodes) {
            this.updateResourceCodes = updateResourceCodes;
        }

        public String[] getNewResourceJsonCodes() {
            return newResourceJsonCodes;
        }

        public void setNewResourceJsonCodes(String[] newResourceJsonCodes) {
            this.newResourceJsonCodes = newResourceJsonCodes;
        }

        public String[] getRemoveResourceJsonCodes() {
            return removeResourceJsonCodes;
        }

        public void setRemoveResourceJsonCodes(String[] removeResourceJsonCodes) {
            this.removeResourceJsonCodes = removeResourceJsonCodes;
        }

        public String[] getUpdateResourceJsonCodes() {
            return updateResourceJsonCodes;
        }

        public void setUpdateResourceJsonCodes(String[] updateResourceJsonCodes) {
            this.updateResourceJsonCodes = updateResourceJsonCodes;
        }

        /**
         * True if any of the six arrays has at least one entry. For example, if only
         * removedMobileResourcesJson is ["A"], the result is true.
         */
        public boolean hasAchangeOnResources() {
            return !isEmpty(newResourceCodes) || !isEmpty(removeResourceCodes) || !isEmpty(updateResourceCodes)
                    || !isEmpty(newResourceJsonCodes) || !isEmpty(removeResourceJsonCodes) || !isEmpty(updateResourceJsonCodes);
        }

        /**
         * Treats null and zero length alike as empty.
         */
        private static boolean isEmpty(String[] array){
            return array == null || array.length == 0;
        }

    }
}

/*
 * Synchronous metadata sync request: the stored Authentication and the saved last-sync marker are
 * sent as JSON to Metadata/Sync/. The reply is returned already parsed into ResponseEnveloper by
 * WebServiceBase.sendDataPOST, rather than through a listener.
 */
package com.alteren.osmobile.communication;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.ConfigPreferences;

import java.util.List;

public class RestWebServiceMetadata extends WebServiceBase{

    private static final String URL_METADATA = "Metadata/Sync/";

    public ResponseEnveloper getMetadata(Context context) {
        Log.i("OSMOBILE", "SEND REQUEST");
        Authentication authentication = RepositoryFactory.getInstance().
                createAuthenticationRepository().retrieveAuthentication();

        // Sends the value stored under METADATA_SYNC_LAST_UPDATE, or the preferences default when
        // nothing is saved; this class reads the marker but never updates it.
        String lastUpdate = ConfigPreferences.getConfig(context, "METADATA_SYNC_LAST_UPDATE", ConfigPreferences.METADATA_SYNC_LAST_UPDATE_DEFAULT_VALUE);

        RequestEnveloper authenticationEnveloper = new RequestEnveloper(authentication, lastUpdate);
        String content = DataSerializer.getInstance().toJson(authenticationEnveloper);

        // With no usable authentication the base is null and the URL begins with "null".
        String url = getBaseUrl(authentication) + URL_METADATA;
        return sendDataPOST(url, content, ResponseEnveloper.class);
    }

    private static String getBaseUrl(Authentication authentication) {
        String url;
        if (authentication == null || authentication.getUrl().equals("")) {
            url = null;
        } else {
            url = authentication.getUrl();
        }
        return url;
    }

    public static class RequestEnveloper {

        @JsonProperty("RequestAuthentication")
        private Authentication authentication;

        @JsonProperty("LastUpdate")
        private String lastUpdate;

        public RequestEnveloper(Authentication authentication, String lastUpdate) {
            this.authentication = authentication;
            this.lastUpdate = lastUpdate;
        }

        public Authentication getAuthentication() {
            return authentication;
        }

        public void setAuthentication(Authentication authentication) {
            this.authentication = authentication;
        }

    }

    /**
     * Target of the reply JSON: resources holds the metadata schemas, and a missing
     * authenticationStatus stays 0, equal to STATUS_AUTHENTICATION_SUCESS.
     */
    public static class ResponseEnveloper {

        public static final int STATUS_AUTHENTICATION_SUCESS = 0;

        private int authenticationStatus;
        private List<ResourceMetadataSchema> resources;

        public int getAuthenticationStatus() {
            return authenticationStatus;
        }

        public void setAuthenticationStatus(int authenticationStatus) {
            this.authenticationStatus = authenticationStatus;
        }

        public List<ResourceMetadataSchema> getResources() {
            return resources;
        }

        public void setResources(List<ResourceMetadataSchema> resources) {
            this.resources = resources;
        }
    }
}

/*
 * Treats the JSChangedData store as an outbox. It reads every pending change, wraps each one with
 * the stored authentication into a ChangedDataRequest, POSTs it to the URL the caller gives, and
 * deletes it once the POST returns. The static entry point builds a throwaway instance only to
 * reach the inherited serializer and POST method.
 */
package com.alteren.osmobile.communication;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.communication.basics.WebServiceComun;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.resourceDynamic.JSChangedData;
import com.alteren.osmobile.persistence.JSChangedDataDAO;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends to the server the metadata rows that workflow scripts changed on the device
 * (pbLib.setMetadata), one stored change at a time.
 */
public class RestWebServiceSendMetadataChanged extends WebServiceComun {

    /**
     * Private because sendChangedData creates the only instances.
     */
    private RestWebServiceSendMetadataChanged() {
    }

    /**
     * Each change is deleted once the server accepted it (any 2xx answer). The first failure is
     * recorded and ends the run; that change and the ones after it stay stored and go with the
     * next synchronization. Nothing is thrown.
     */
    public static void sendChangedData(String url) {
        try {
            JSChangedDataDAO changedDataDAO = JSChangedDataDAO.getInstance(ApplicationContext.getAppContext());
            List<JSChangedData> changes = changedDataDAO.getAllElements();
            // Returning here means no stored login is needed when nothing is pending.
            if (changes.isEmpty()) {
                return;
            }
            Authentication authentication = RepositoryFactory.getInstance().
                    createAuthenticationRepository().retrieveAuthentication();
            // Used only for the inherited getSerializer and sendDataPOSTWithHeaders.
            RestWebServiceSendMetadataChanged webService = new RestWebServiceSendMetadataChanged();
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("X-Company", "" + authentication.getCompany());

            for (JSChangedData change : changes) {
                String json = webService.getSerializer().toJson(new ChangedDataRequest(authentication, change));
                // The caller's url is used as given; the other senders instead append a fixed path
                // to the stored server URL.
                webService.sendDataPOSTWithHeaders(url, json, headers);
                // Deleting only after the POST means a thrown POST skips the delete and the change
                // is sent again on the next run; if the process dies between the two lines, the
                // server sees that change twice.
                changedDataDAO.delete(change);
            }
        } catch (Exception e) {
            // Catches everything, runtime errors included, so a failed upload never escapes into
            // the caller's synchronization.
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    /**
     * JSON body: {"RequestAuthentication": {..}, "Name": schema name, "Data": [{column: value}]}.
     */
    private static class ChangedDataRequest {

        @JsonProperty("RequestAuthentication")
        private final Authentication authentication;

        @JsonProperty("Name")
        private final String name;

        @JsonProperty("Data")
        private final List<HashMap<String, String>> data;

        ChangedDataRequest(Authentication authentication, JSChangedData change) {
            this.authentication = authentication;
            this.name = change.getName();
            // Each map in the list is one row, from column name to value, and it is sent exactly
            // as getDatas returns it.
            this.data = change.getDatas();
        }
    }
}

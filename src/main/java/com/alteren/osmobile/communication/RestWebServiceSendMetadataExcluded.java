/*
 * Uploads the row deletions the device recorded, one request per metadata schema. Each entry from
 * listIdMetadata is used only for its schema id. findByIdMetadata then gives that schema's rows,
 * whose uids form one ExcludedDataRequest POSTed to Metadata/DeleteData/. The rows of a schema are
 * removed from the repository only after its request returned.
 */
package com.alteren.osmobile.communication;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.communication.basics.WebServiceComun;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.resourceDynamic.ResourceExcludedData;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.ResourceExcludedDataRepository;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the server which metadata rows the user deleted on the device, one metadata schema per
 * request.
 */
public class RestWebServiceSendMetadataExcluded extends WebServiceComun {

    /**
     * Appended to the stored server URL, so the trailing slash ends up in the final address.
     */
    private static final String METADATA_EXCLUDE_URL = "Metadata/DeleteData/";

    private RestWebServiceSendMetadataExcluded() {
    }

    /**
     * The rows of a schema are deleted locally once the server accepted them (any 2xx answer). The
     * first failure is recorded and ends the run; what was not accepted stays stored and goes with
     * the next synchronization. Nothing is thrown.
     */
    public static void sendExcludedData() {
        try {
            ResourceExcludedDataRepository repository = RepositoryFactory.getInstance().
                    createResourceExcludedDataRepository();
            List<ResourceExcludedData> metadataIds = repository.listIdMetadata();
            // Returns before reading authentication, so an empty queue needs no login.
            if (metadataIds == null || metadataIds.isEmpty()) {
                return;
            }
            Authentication authentication = RepositoryFactory.getInstance().
                    createAuthenticationRepository().retrieveAuthentication();
            RestWebServiceSendMetadataExcluded webService = new RestWebServiceSendMetadataExcluded();
            // Built once and reused for every schema in this run.
            String url = authentication.getUrl() + METADATA_EXCLUDE_URL;
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("X-Company", "" + authentication.getCompany());

            for (ResourceExcludedData metadataId : metadataIds) {
                List<ResourceExcludedData> rows = repository.findByIdMetadata(metadataId.getIdMetadata());
                // A null list skips the schema, but an empty list still sends a request whose Ids
                // array is empty.
                if (rows == null) {
                    continue;
                }
                String json = webService.getSerializer().toJson(
                        new ExcludedDataRequest(authentication, metadataId.getIdMetadata(), rows));
                // If this throws, neither this schema's rows nor those of any later schema are
                // deleted.
                webService.sendDataPOSTWithHeaders(url, json, headers);
                // Row by row rather than by schema, so a row excluded while the request was on its
                // way is kept for the next run.
                for (ResourceExcludedData row : rows) {
                    repository.delete(row);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    /**
     * JSON body: {"RequestAuthentication": {..}, "MetadataId": schema id, "Ids": [row uid]}.
     */
    private static class ExcludedDataRequest {

        @JsonProperty("RequestAuthentication")
        private final Authentication authentication;

        @JsonProperty("MetadataId")
        private final Long metadataId;

        @JsonProperty("Ids")
        private final List<String> ids = new ArrayList<>();

        ExcludedDataRequest(Authentication authentication, Long metadataId, List<ResourceExcludedData> rows) {
            this.authentication = authentication;
            this.metadataId = metadataId;
            for (ResourceExcludedData row : rows) {
                // Uids keep the repository's row order, and duplicate stored rows are sent as
                // duplicate ids.
                ids.add(row.getUidData());
            }
        }
    }
}

/*
 * Holds the result list and status that Jackson reads from a geocoding answer, and the two status
 * values the caller treats as success.
 */
package com.alteren.osmobile.communication.googleservices.model.geocode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A whole Google geocoding answer: {"results": [...], "status": "OK"}. It is cached with Java
 * serialization (AddressRequestResult), so every class it holds is Serializable.
 */
public class ResultCompleteGeocode implements Serializable {

    private static final long serialVersionUID = -6201836962284521570L;

    /**
     * "OK" with results, "ZERO_RESULTS" when nothing matched; any other value is a refusal or an
     * error of the service (REQUEST_DENIED, OVER_QUERY_LIMIT, INVALID_REQUEST...).
     */
    public static final String STATUS_OK = "OK";
    public static final String STATUS_ZERO_RESULTS = "ZERO_RESULTS";

    @JsonProperty("results")
    private ArrayList<ResultRequestGeocode> results = new ArrayList<>();

    @JsonProperty("status")
    private String status;

    /**
     * Never null; empty when nothing was found.
     */
    public List<ResultRequestGeocode> getResults() {
        // The initializer covers a missing results key, but an explicit "results": null overwrites
        // it, so the list is restored here on first read; the field itself is returned, so changes
        // to the list change this object.
        if (results == null) {
            results = new ArrayList<>();
        }
        return results;
    }

    public String getStatus() {
        return status;
    }
}

/*
 * JSON body that tells the server which resources the device already has and at which versions.
 * The constructor turns the two resource lists into maps from server code to version and stamps
 * the device time.
 */
package com.alteren.osmobile.communication.requests;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Resource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ResourceInfoRequest {

    private static final String DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ssZ";

    @JsonProperty("MobileResourceCodeAndVersionCollection")
    private HashMap<String, Integer> resourceCodeAndVersion;

    @JsonProperty("MobileResourceCodeAndVersionCollectionJson")
    private HashMap<String, Integer> resourceJsonCodeAndVersion;

    @JsonProperty("requestAuthentication")
    private Authentication authenticationCredentials;

    @JsonProperty("deviceDateTime")
    private String currentTime;

    /**
     * Its pattern produces local time with a numeric zone offset written as a sign and four
     * digits, with no colon.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_ISO);

    public ResourceInfoRequest(List<Resource> systemResources,
                               List<Resource> jsonResources,
                               Authentication authenticationCredentials) {

        this.resourceCodeAndVersion = new HashMap<>();
        this.resourceJsonCodeAndVersion = new HashMap<>();

        for (Resource resource : systemResources) {
            // If two resources share a server code, the later one's version overwrites the
            // earlier.
            resourceCodeAndVersion.put(resource.getServerCode(), resource.getVersion());
        }

        for (Resource resource : jsonResources) {
            resourceJsonCodeAndVersion.put(resource.getServerCode(), resource.getVersion());
        }

        this.authenticationCredentials = authenticationCredentials;
        // The device time is taken from the default time zone when the request is built, not when
        // it is sent.
        this.currentTime = simpleDateFormat.format(new Date());
    }

}

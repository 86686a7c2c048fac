/*
 * Response holder that pairs an authentication status code with the list of resource schemas;
 * STATUS_AUTHENTICATION_SUCESS is the status value meaning authentication succeeded.
 */
package com.alteren.osmobile.model.resourceDynamic;

import java.util.List;

public class ResponseResource {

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

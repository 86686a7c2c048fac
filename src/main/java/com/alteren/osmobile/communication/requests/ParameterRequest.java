/*
 * Request body for parameters, serialized by Jackson as JSON with the keys RequestAuthentication
 * and Version.
 */
package com.alteren.osmobile.communication.requests;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.ParameterRepository;

public class ParameterRequest {

    @JsonProperty("RequestAuthentication")
    private Authentication authenticationCredencials;

    @JsonProperty("Version")
    private int version;

    /**
     * Jackson uses this no-argument constructor.
     */
    public ParameterRequest() {
    }

    public ParameterRequest(ParameterRepository parameterRepository,
                            Authentication authenticationCredencials) {
        this.authenticationCredencials = authenticationCredencials;
        // The version sent is the one stored locally when the request is built.
        this.version = parameterRepository.retrieveParameter().getVersion();
    }

}

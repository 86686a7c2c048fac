/*
 * Synchronously fetches company parameters: the request is serialized to JSON and POSTed under the
 * stored base URL to v2/Company/GetParameters/ with version and company headers. The JSON reply is
 * then mapped to Parameter.
 */
package com.alteren.osmobile.communication;

import com.alteren.osmobile.communication.basics.HttpConnectionException;
import com.alteren.osmobile.communication.basics.WebServiceComun;
import com.alteren.osmobile.communication.requests.ParameterRequest;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Parameter;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.HashMap;
import java.util.Map;

public class RestWebServiceParameter extends WebServiceComun {

    private static String PARAMETER_URL = "v2/Company/GetParameters/";


    public Parameter retrieveParameter(ParameterRequest parameterRequest) throws HttpConnectionException {
        String json = getSerializer().toJson(parameterRequest);
        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        Map<String, String> headerParam = new HashMap<String, String>();
        headerParam.put("X-PrimeBuilder-Version", "2");
        // Concatenation turns the company id into text, giving "null" if it is null. A missing
        // Authentication throws NullPointerException here, before any request is sent.
        headerParam.put("X-Company", authentication.getCompany() + "");
        // The JSON body is labelled text/plain, while the reply is requested as JSON.
        headerParam.put("Content-Type", "text/plain");
        headerParam.put("Accept", "application/json");
        String jsonResponse = sendDataPOSTWithHeaders(authentication.getUrl() + PARAMETER_URL, json, headerParam);

        return (Parameter) getSerializer().toObject(jsonResponse, Parameter.class);
    }
}

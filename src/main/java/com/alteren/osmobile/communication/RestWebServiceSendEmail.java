/*
 * Builds an EmailRequest from the stored authentication and the message, serializes it to JSON and
 * POSTs it to Email/Send under the stored server URL. It uses one lazily created instance, and
 * each call keeps only local state. The answer body is not read: success means the POST returned,
 * and any failure comes out as the HttpConnectionException it throws.
 */
package com.alteren.osmobile.communication;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.communication.basics.HttpConnectionException;
import com.alteren.osmobile.communication.basics.WebServiceComun;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Has the server send an e-mail on a script's behalf; the device itself sends nothing.
 */
public class RestWebServiceSendEmail extends WebServiceComun {

    /**
     * Joined to the stored server URL by plain concatenation, so that URL has to end with its own
     * separator.
     */
    private static final String SEND_EMAIL_URL = "Email/Send";

    private static RestWebServiceSendEmail instance;

    private RestWebServiceSendEmail() {
    }

    /**
     * synchronized so that two threads racing on the first call cannot create two instances.
     */
    public static synchronized RestWebServiceSendEmail getInstance() {
        if (instance == null) {
            instance = new RestWebServiceSendEmail();
        }
        return instance;
    }

    /**
     * Blocks until the server accepts the message; any answer with a 2xx status counts as
     * accepted.
     *
     * @param destiny the recipient address, as the script gave it
     */
    public void sendEmail(String subject, String text, String destiny) throws HttpConnectionException {
        // Read on every send, so a new login takes effect on the next message without resetting
        // the singleton.
        Authentication authentication = RepositoryFactory.getInstance().
                createAuthenticationRepository().retrieveAuthentication();
        String json = getSerializer().toJson(new EmailRequest(authentication, subject, text, destiny));
        Map<String, String> headers = new HashMap<String, String>();
        // String concatenation turns the company value, whatever its type, into header text.
        headers.put("X-Company", "" + authentication.getCompany());
        // The returned body is discarded; only whether this call throws decides the outcome.
        sendDataPOSTWithHeaders(authentication.getUrl() + SEND_EMAIL_URL, json, headers);
    }

    /**
     * JSON body with the keys "RequestAuthentication", "Subject", "Text" and "Destiny".
     */
    private static class EmailRequest {

        @JsonProperty("RequestAuthentication")
        private final Authentication authentication;

        @JsonProperty("Subject")
        private final String subject;

        @JsonProperty("Text")
        private final String text;

        @JsonProperty("Destiny")
        private final String destiny;

        EmailRequest(Authentication authentication, String subject, String text, String destiny) {
            this.authentication = authentication;
            this.subject = subject;
            this.text = text;
            this.destiny = destiny;
        }
    }
}

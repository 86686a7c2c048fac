/*
 * Static helpers for three availability calls: check the current user, list the reasons, and set
 * availability. Each one reads the stored Authentication, joins its base URL with a fixed path and
 * query string, and passes that URL plus auth headers to VolleyFacade.sendDataGET, so results
 * arrive later on the given listener. All three use GET, including the one that changes state.
 */
package com.alteren.osmobile.communication;

import android.util.Base64;

import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RestWebServiceAvailability {

    /**
     * These are query fragments: the first one starts the query string and the rest append to it,
     * so USER_NAME_PARAM must come first.
     */
    private static final String USER_NAME_PARAM = "?userName=";
    private static final String AVAILABLE_PARAM = "&available=";
    private static final String REASON_DESCRIPTION_PARAM = "&reasonDescription=";
    private static final String JUSTIFICATION_PARAM = "&justification=";
    private static final String URL_IS_AVAILABLE = "Availability/IsAvailable/";
    private static final String URL_GET_REASONS = "Availability/GetReasons/";
    private static final String URL_SET_AVAILABILITY = "Availability/SetAvailability/";
    private static final String X_COMPANY = "X-Company";
    private static final String AUTHORIZATION = "Authorization";
    private static final String BASIC = "Basic ";
    private static final String UTF_8 = "UTF-8";

    public static void isAvailable(HttpResponseListener<String> responseListener) {
        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        String url = getBaseUrl(authentication) + URL_IS_AVAILABLE + USER_NAME_PARAM + authentication.getUserLogin();
        VolleyFacade.sendDataGET(url, responseListener, createHeaders());
    }

    public static void getReasons(HttpResponseListener<String> responseListener) {
        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        String url = getBaseUrl(authentication) + URL_GET_REASONS;
        VolleyFacade.sendDataGET(url, responseListener, createHeaders());
    }

    public static void changeAvailability(ChangeAvailabilityData changeAvailabilityData,
                                          HttpResponseListener<String> responseListener) {
        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        String url = getBaseUrl(authentication) + URL_SET_AVAILABILITY + changeAvailabilityData.toString();
        VolleyFacade.sendDataGET(url, responseListener, createHeaders());
    }

    /**
     * Gives null when no authentication is stored or its URL is empty; callers concatenate the
     * result, producing a URL that starts with the text "null".
     */
    private static String getBaseUrl(Authentication authentication) {
        String url;
        if (authentication == null || authentication.getUrl().equals("")) {
            url = null;
        } else {
            url = authentication.getUrl();
        }
        return url;
    }

    /**
     * Reads the authentication again at call time. X-Company holds the company id as decimal text.
     * Authorization is HTTP Basic over login:password in Base64 without line breaks, e.g. login
     * "u" and password "p" give "Basic dTpw".
     */
    private static Map<String, String> createHeaders() {
        Map<String, String> headers = new HashMap<>();
        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        headers.put(X_COMPANY, String.valueOf(authentication.getCompany().intValue()));
        headers.put(AUTHORIZATION, BASIC + Base64.encodeToString((authentication.getUserLogin() + ":" + authentication.getUserPassword()).getBytes(), Base64.NO_WRAP));
        return headers;
    }

    /**
     * Query-string builder for SetAvailability; the free-text fields are URL-encoded once in the
     * constructor, so toString appends them as they are.
     */
    public static class ChangeAvailabilityData {
        private String userName;
        private boolean available;
        private String reasonDescription;
        private String justification;

        public ChangeAvailabilityData(String userName, boolean available,
                                      String reasonDescription, String justification) {
            this.userName = userName;
            this.available = available;
            this.reasonDescription = encodeURLUtf8(reasonDescription);
            this.justification = encodeURLUtf8(justification);
        }

        /**
         * Example: user "u", available false, reason "sem rede" and justification "x" give
         * "?userName=u&available=false&reasonDescription=sem+rede&justification=x".
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(USER_NAME_PARAM).append(userName);
            sb.append(AVAILABLE_PARAM).append(available);
            sb.append(REASON_DESCRIPTION_PARAM).append(reasonDescription);
            sb.append(JUSTIFICATION_PARAM).append(justification);
            return sb.toString();
        }

        /**
         * UTF-8 form encoding turns spaces into + and other reserved bytes into %XX. On failure,
         * including null input, the original value is kept, so a null is later printed as "null".
         */
        public static String encodeURLUtf8(String string) {
            String encode;
            try {
                encode = URLEncoder.encode(string, UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                encode = string;
            }
            return encode;
        }
    }
}

/*
 * Fetches team marker locations asynchronously: the stored Authentication is wrapped in a JSON
 * envelope and POSTed through the shared Volley queue. The JSON reply is parsed into
 * ResponseEnveloper and handed to the listener. getMarkers returns once the request is queued, and
 * the listener's success or error is called later from Volley's callbacks.
 */
package com.alteren.osmobile.communication;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.googleservices.facade.HttpQueueController;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.PrimeMarker;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.List;

public class RestWebServiceGetMarkers {

    private static final String URL_GET_MARKERS = "Movement/GetLocationsByTeam";

    public static void getMarkers(HttpResponseListener<ResponseEnveloper> responseListener) {
        Log.i("OSMOBILE", "SEND REQUEST");
        Authentication authentication = RepositoryFactory.getInstance().
                createAuthenticationRepository().retrieveAuthentication();

        // Credentials travel in the JSON body under the key RequestAuthentication, not in headers.
        AuthenticationEnveloper authenticationEnveloper = new AuthenticationEnveloper();
        authenticationEnveloper.setAuthentication(authentication);
        String content = DataSerializer.getInstance().toJson(authenticationEnveloper);

        // A null base URL from getBaseUrl yields a URL that starts with the text "null".
        String url = getBaseUrl(authentication) + URL_GET_MARKERS;
        sendDataPOST(url, content, responseListener);
    }

    private static void sendDataPOST(String url, String body, final HttpResponseListener<ResponseEnveloper> responseListener) {
        RequestQueue queue = HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext());
        Response.Listener<String> successListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // An exception from the cast, the parser or the listener's own success handler
                // lands in the catch, so error can follow a success call; the log line below runs
                // in every case.
                try {
                    ResponseEnveloper responseEnveloper = (ResponseEnveloper) DataSerializer.getInstance().toObject(response, ResponseEnveloper.class);
                    responseListener.success(responseEnveloper);
                } catch (Exception e) {
                    responseListener.error("Falha ao desserializar resposta da WEB");

                }
                Log.i("OSMOBILE", "RESPONSE SUCESS REQUEST");
            }

        };
        Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // networkResponse is null when no HTTP reply arrived, as on a timeout; the
                    // resulting exception sends error.toString() to the listener instead of
                    // getMessage().
                    Log.i("OSMOBILE", "RESPONSE ERROR REQUEST " + new String(error.networkResponse.data));
                    responseListener.error(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    responseListener.error(error.toString());
                }
            }
        };
        StringRequestPOST stringRequest = new StringRequestPOST(body,url, successListener, errorListener);
        // One attempt with a 120000 ms (two-minute) timeout and zero retries, so a request that
        // times out is reported rather than resent. Caching is off, so every call reaches the
        // network.
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        Log.i("OSMOBILE", "SENDING REQUEST");
        queue.add(stringRequest);
    }


    /**
     * Same rule as the other services: null for missing authentication or an empty URL.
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

    public static class AuthenticationEnveloper {

        @JsonProperty("RequestAuthentication")
        private Authentication authentication;

        public Authentication getAuthentication() {
            return authentication;
        }

        public void setAuthentication(Authentication authentication) {
            this.authentication = authentication;
        }

    }

    /**
     * Target of the reply JSON; if authenticationStatus is absent, it keeps the int default 0, the
     * same value as STATUS_AUTHENTICATION_SUCESS.
     */
    public static class ResponseEnveloper {

        public static final int STATUS_AUTHENTICATION_SUCESS = 0;

        private int authenticationStatus;
        private List<PrimeMarker> markers;

        public int getAuthenticationStatus() {
            return authenticationStatus;
        }

        public void setAuthenticationStatus(int authenticationStatus) {
            this.authenticationStatus = authenticationStatus;
        }

        public List<PrimeMarker> getMarkers() {
            return markers;
        }

        public void setMarkers(List<PrimeMarker> markers) {
            this.markers = markers;
        }

    }
}

/*
 * Posts a productivity request for one period to the server URL held in the stored authentication,
 * and hands the parsed reply to the caller asynchronously. getProductivity reads the saved
 * Authentication, wraps it with the period in RequestEnveloper, serializes it to JSON and passes
 * it to sendDataPOST with the base URL plus the productivity path. sendDataPOST adds a
 * StringRequestPOST to the shared Volley queue and returns at once. Its listener turns the reply
 * text into a ResponseEnveloper and calls success, while parse failures and network errors both go
 * to the caller's error method.
 */
package com.alteren.osmobile.communication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.basics.WebServiceComun;
import com.alteren.osmobile.communication.googleservices.facade.HttpQueueController;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.ProductivityGroup;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

public class RestWebserviceProductivity extends WebServiceComun {

    /**
     * The Integer period is unboxed when RequestEnveloper is built, so a null period throws
     * NullPointerException before any request is queued.
     */
    public static void getProductivity(Integer period, HttpResponseListener<ResponseEnveloper> responseHandler){
        String data;
        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        RequestEnveloper requestEnveloper = new RequestEnveloper(authentication, period);
        data = DataSerializer.getInstance().toJson(requestEnveloper);
        sendDataPOST(getBaseUrl(authentication)+URL_GET_PRODUCTIVITY, data,
                responseHandler);
    }

    private static <T> void sendDataPOST(String url, String data, HttpResponseListener<ResponseEnveloper> responseListener) {
        RequestQueue queue = HttpQueueController.getInstance().
                getQueue(ApplicationContext.getAppContext());
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that does not fit ResponseEnveloper fails inside the serializer;
                // error is then called instead of success.
                ResponseEnveloper responseEnveloper;
                try {
                    responseEnveloper = (ResponseEnveloper) DataSerializer.getInstance()
                            .toObject(response, ResponseEnveloper.class);
                } catch (Exception e) {
                    responseListener.error(e.toString());
                    return;
                }
                responseListener.success(responseEnveloper);
            }
        };
        // Volley errors can carry a null message. If the caller's error handler throws on the
        // message, it is called a second time with the error's toString() instead.
        Response.ErrorListener errorListener = new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    responseListener.error(error.getMessage());
                }catch (Exception e){
                    responseListener.error(error.toString());
                }
            }
        };
        StringRequestPOST stringRequestPOST = new StringRequestPOST(data, url, listener, errorListener);
        // two-minute timeout, no retries
        stringRequestPOST.setRetryPolicy(
                new DefaultRetryPolicy(
                        120000,
                        0,
                        1.0F));
        // Turns off Volley's response cache for this request, so each call goes to the network.
        stringRequestPOST.setShouldCache(false);
        queue.add(stringRequestPOST);

    }

    /**
     * Returns null when there is no stored authentication or its URL is empty. The null check
     * comes first, so getUrl() is never called on a missing authentication.
     */
    private static String getBaseUrl(Authentication authentication){
        if (authentication == null || authentication.getUrl().isEmpty())
            return null;
        return authentication.getUrl();
    }

    private static final String URL_GET_PRODUCTIVITY = "Dashboard/GetProductivity/";

    /**
     * Jackson serializes the private final fields under the names RequestAuthentication and
     * Period, as set by JsonProperty. No getters are needed.
     */
    public static class RequestEnveloper{
        @JsonProperty("RequestAuthentication")
        private final Authentication authentication;
        @JsonProperty("Period")
        private final int period;

        public RequestEnveloper(Authentication authentication, int period) {
            this.authentication = authentication;
            this.period = period;
        }
    }

    public static class ResponseEnveloper{
        /**
         * The status value the caller compares getAuthenticationStatus() against.
         */
        public static final int STATUS_AUTHENTICATION_SUCESS = 0;

        private int authenticationStatus;
        private List<ProductivityGroup> productivities;

        public int getAuthenticationStatus() {
            return authenticationStatus;
        }

        public void setAuthenticationStatus(int authenticationStatus) {
            this.authenticationStatus = authenticationStatus;
        }

        /**
         * Creates and stores an empty list when the reply had none, so callers never get null.
         * Items added to the returned list stay in the envelope.
         */
        public List<ProductivityGroup> getProductivities() {
            if (productivities == null){
                productivities = new ArrayList<>();
            }
            return productivities;
        }

        public void setProductivities(List<ProductivityGroup> productivities) {
            this.productivities = productivities;
        }
    }
}

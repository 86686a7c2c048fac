/*
 * Blocking JSON POST helpers: each call queues a StringRequestPOST on the shared Volley queue,
 * waits for the reply string and, in the typed form, turns it into an object with DataSerializer.
 * Failures of any kind are rethrown as the unchecked ConnectionFail instead of being returned as
 * null.
 */
package com.alteren.osmobile.communication;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.basics.DataSerializerMapperConfiguration;
import com.alteren.osmobile.communication.googleservices.facade.HttpQueueController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WebServiceBase {

    /**
     * Passes an empty header map, which the three-argument form still applies.
     */
    public String sendDataPOST(String url, String jsonObject)
            throws ConnectionFail {

        return sendDataPOST(url, jsonObject, new HashMap<String, String>());
    }

    public String sendDataPOST(String url, String jsonObject, Map<String, String> headers)
            throws ConnectionFail {

        RequestFuture<String> future = RequestFuture.newFuture();

        RequestQueue queue = HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext());

        StringRequestPOST request = new StringRequestPOST(jsonObject, url, future, future);
        // With null headers the request keeps whatever headers it has by default.
        if (headers != null) {
            request.setHeaders(headers);
        }

        request.setRetryPolicy(new DefaultRetryPolicy(VolleyFacade.TIME_OUT_MILIS, 0, 1.0f));
        request.setShouldCache(false);

        queue.add(request);

        try {
            // The wait is one minute while the request timeout above is two, so a server slower
            // than a minute ends this call with ConnectionFail.
            return future.get(1, TimeUnit.MINUTES);
        } catch (Exception e) {
            throw new ConnectionFail(e);
        }
    }

    /**
     * The request is logged before sending and the reply only after parsing, so a parse failure
     * leaves the reply unlogged.
     */
    public <T> T sendDataPOST(String url, String jsonObject, Class<T> resultType)
            throws ConnectionFail {

        Log.i("Dados enviados", "URL: " + url + " DADOS: " + jsonObject);

        String str_result = sendDataPOST(url, jsonObject);
        T result = (T) getSerializer().toObject(str_result, resultType);

        Log.i("Resposta Servidor",str_result);

        return result;
    }

    public DataSerializer getSerializer() {
        return DataSerializer.getInstance();
    }

    public DataSerializerMapperConfiguration getJSONSerializerConfiguration() {
        DataSerializerMapperConfiguration serializerConfiguration = new DataSerializerMapperConfiguration("yyyy-MM-dd HH:mm a z");

        return serializerConfiguration;
    }

    /**
     * Unchecked, so callers need not declare it; the original exception is kept as the cause.
     */
    public static class ConnectionFail extends RuntimeException {

        public ConnectionFail(Exception e) {
            super(e);
        }
    }
}

/*
 * Sends HTTP requests through a shared Volley RequestQueue obtained from HttpQueueController, in
 * asynchronous forms that report to an HttpResponseListener and blocking forms that wait on a
 * RequestFuture. String requests get the same retry settings, a two-minute timeout with no
 * retries, and have caching turned off before they are queued, either through a create helper or
 * inline. sendData posts a binary body produced by an HttpListener and hands the reply back to
 * that listener as a DataInputStream. loadImage bypasses Volley, downloads raw bytes with
 * HttpURLConnection and keeps them in URLImageCache keyed by URL.
 */
package com.alteren.osmobile.communication;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.communication.googleservices.facade.HttpQueueController;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VolleyFacade {

    /**
     * Wait limit for the blocking futures, in seconds: 60 * 2 = 120.
     */
    public static final long TIME_OUT_SECONDS = 60 * 2;
    /**
     * The same two minutes in milliseconds (120000), used as the Volley request timeout.
     */
    public static final int TIME_OUT_MILIS = 1000 * 60 * 2;

    /**
     * Queues a GET and returns at once; the listener's success receives the body string and its
     * error receives the VolleyError message.
     */
    public static <T> void sendDataGET(String url, final HttpResponseListener<String> responseListener, Map<String, String> headers) {
        RequestQueue queue = HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext());

        StringRequestGET stringRequest = createStringRequestGET(url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                responseListener.success(response);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // If the error carries no networkResponse, this dereference throws and the
                    // catch reports error.toString() instead of the message.
                    String erro = new String(error.networkResponse.data);
                    responseListener.error(error.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    responseListener.error(error.toString());
                }
            }
        });
        // Headers are set before queue.add, because once queued the request can be dispatched on a
        // network thread.
        stringRequest.setHeaders(headers);
        queue.add(stringRequest);
    }

    /**
     * Blocks the calling thread for up to 600 seconds; the future is both success and error
     * listener, so a Volley error, a timeout or an interruption all end in the catch and a null
     * return.
     */
    public static String sendDataGETSync(String url, Map<String, String> headers) {
        RequestQueue queue = HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext());
        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequestGET request = createStringRequestGET(url, future, future);
        request.setHeaders(headers);
        queue.add(request);

        try {
            return future.get(600, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Blocking POST through the Prime request type, waiting TIME_OUT_SECONDS (120 s); any failure
     * returns null rather than throwing.
     */
    public static String sendDataPOSTSync(String url, String jsonObject) {
        RequestQueue queue = HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext());
        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest request = createStringRequestPOSTPrime(jsonObject, url, future, future);
        queue.add(request);

        try {
            return future.get(TIME_OUT_SECONDS, TimeUnit.SECONDS);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static <T> void sendDataPOST(String url, String jsonObject, final HttpResponseListener<String> responseListener) {
        RequestQueue queue = HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext());

        final StringRequest stringRequest = createStringRequestPOST(jsonObject, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        responseListener.success(response);
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // Here the server's error body is appended after " DATA ->", so its
                            // text reaches the listener along with the message; a missing
                            // networkResponse falls to the catch as in the GET path.
                            String erro = new String(error.networkResponse.data);
                            responseListener.error(error.getMessage() + " DATA ->" + erro);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseListener.error(error.toString());
                        }
                    }
                });
        queue.add(stringRequest);
    }

    /**
     * Queues a PUT; on success the listener receives the id passed in, not the server's response
     * body, so id must be non-null or toString throws during delivery.
     */
    public static <T> void sendPUT(String url, String jsonObject, final Long id, Map<String, String> headers, final HttpResponseListener<String> responseListener) {
        RequestQueue queue = HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext());

        StringRequestPUT stringRequest = createStringRequestPUT(jsonObject, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        responseListener.success(id.toString());
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            responseListener.error(error.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseListener.error(error.toString());
                        }
                    }
                });
        stringRequest.setHeaders(headers);
        queue.add(stringRequest);
    }

    /**
     * Asynchronous counterpart of sendDataPOSTSync, using the same Prime request type.
     */
    public static <T> void sendDataPOSTPrime(String url, String jsonObject, final HttpResponseListener<String> responseListener) {
        RequestQueue queue = HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext());

        StringRequest stringRequest = createStringRequestPOSTPrime(jsonObject, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        responseListener.success(response);
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            String erro = new String(error.networkResponse.data);
                            responseListener.error(error.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseListener.error(error.toString());
                        }
                    }
                });
        queue.add(stringRequest);
    }

    /**
     * Shared by both GET paths: zero retries and no caching, so each call reaches the server once.
     */
    private static StringRequestGET createStringRequestGET(String url, Listener<String> responseListener, ErrorListener errorListener) {
        StringRequestGET stringRequest = new StringRequestGET(url, responseListener, errorListener);
        stringRequest.setRetryPolicy(getRetryPolicy());
        stringRequest.setShouldCache(false);
        return stringRequest;
    }

    private static StringRequestPOST createStringRequestPOST(String jsonObject, String url, Listener<String> responseListener, ErrorListener errorListener) {
        StringRequestPOST stringRequest = new StringRequestPOST(jsonObject, url, responseListener, errorListener);
        stringRequest.setRetryPolicy(getRetryPolicy());
        stringRequest.setShouldCache(false);
        return stringRequest;
    }

    private static StringRequestPOSTPrime createStringRequestPOSTPrime(String jsonObject, String url, Listener<String> responseListener, ErrorListener errorListener) {
        StringRequestPOSTPrime stringRequest = new StringRequestPOSTPrime(jsonObject, url, responseListener, errorListener);
        stringRequest.setRetryPolicy(getRetryPolicy());
        stringRequest.setShouldCache(false);
        return stringRequest;
    }

    private static StringRequestPUT createStringRequestPUT(String jsonObject, String url, Listener<String> responseListener, ErrorListener errorListener) {
        StringRequestPUT stringRequest = new StringRequestPUT(jsonObject, url, responseListener, errorListener);
        stringRequest.setRetryPolicy(getRetryPolicy());
        stringRequest.setShouldCache(false);
        return stringRequest;
    }

    /**
     * Timeout 120000 ms, 0 retries, backoff multiplier 1.0: a failed or slow request is reported
     * once after at most two minutes and is not resent.
     */
    private static RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(TIME_OUT_MILIS, 0, 1.0f);
    }

    /**
     * Returns cached bytes for url when present; otherwise downloads them, stores them under url
     * and returns them. Any failure (bad URL, connection or read error) returns null and caches
     * nothing, since putImage is the last step in the try.
     */
    public static byte[] loadImage(String url) {
        URLImageCache imageCache = URLImageCache.getInstance();
        byte[] b = imageCache.getImage(url);

        if (b != null) {
            return b;
        }

        InputStream is;

        try {
            HttpURLConnection con;
            URL myFileUrl = new URL(url);

            con = (HttpURLConnection) myFileUrl.openConnection();
            con.connect();
            is = con.getInputStream();
            b = getBytes(is);
            is.close();
            imageCache.putImage(url, b);

        } catch (Exception ex) {
            ex.printStackTrace();
            b = null;
        }

        return b;
    }


    /**
     * Fire-and-forget POST: errors are only logged under tag ERROR, so the caller's listener hears
     * only successes.
     */
    public static void sendDataJson(String url, String jsonObject, Listener<String> responseListener) {
        RequestQueue queue = HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext());
        ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("ERROR", "Error: " + error);
            }
        };
        StringRequest jsObjRequest = new StringRequestPOST(jsonObject, url, responseListener, errorListener);

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILIS, 0, 1));
        jsObjRequest.setShouldCache(false);

        queue.add(jsObjRequest);
    }

    /**
     * Synchronous binary exchange: the HttpListener serializes the request body, the reply is
     * awaited for up to 120 seconds and then parsed by the same listener through requestCompleted.
     */
    public static void sendData(String url, HttpListener requestListener) throws RuntimeException {
        try {
            Log.i("DATA", "Sending data" +  " VOLLEY +  " + url);

            byte[] body = requestListener.serialize();

            RequestFuture<byte[]> future = RequestFuture.newFuture();

            ByteRequest<HttpListener> request = new ByteRequest<HttpListener>(com.android.volley.Request.Method.POST,
                    url, body, future);

            request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILIS, 0, 1));

            request.setShouldCache(false);

            HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext()).add(request);
            // A timeout, interruption or Volley error surfaces here as an exception and goes to
            // the outer catch.
            byte[] responseData = future.get(TIME_OUT_SECONDS, TimeUnit.SECONDS);
            ByteArrayInputStream bais = new ByteArrayInputStream(responseData);
            DataInputStream dis = new DataInputStream(bais);

            try {
                requestListener.requestCompleted(dis);
            } catch (BaseHttpListener.ConnectionError e) {
                // Code 13 raises a RuntimeException, but it is inside the outer try. The catch
                // below records it and passes it on to the caller. Other ConnectionError codes are
                // ignored.
                if (e.getCode() == 13) {
                    throw new RuntimeException("Old Model setted.");
                }
            } finally {
                // Closing in finally releases the streams whether requestCompleted returns, throws
                // ConnectionError or fails otherwise.
                bais.close();
                dis.close();
            }

        } catch (Exception e) {
            System.gc();
            FirebaseCrashlyticsUtils.saveException(e);
            // Checked exceptions are wrapped so RuntimeException is the only type thrown;
            // RuntimeExceptions, including the code-13 one, pass through unchanged after being
            // recorded.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Reads the whole stream into one array. For a ByteArrayInputStream, available() gives the
     * remaining length, so one read fills an exact-size array; other streams are copied in
     * 1024-byte chunks, e.g. 2500 bytes arrive as 1024, 1024 and 452 before read returns -1.
     */
    private static byte[] getBytes(InputStream is) throws IOException {
        int len;
        int size = 1024;
        byte[] buf;

        if (is instanceof ByteArrayInputStream) {
            size = is.available();
            buf = new byte[size];
            len = is.read(buf, 0, size);
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            buf = new byte[size];
            while ((len = is.read(buf, 0, size)) != -1)
                bos.write(buf, 0, len);
            buf = bos.toByteArray();
        }
        return buf;
    }

    /**
     * Volley request with a raw byte body and raw byte response; the future is both the error
     * listener given to super and the target of deliverResponse, so one future.get sees either
     * outcome.
     */
    private static class ByteRequest<T extends HttpListener> extends Request<byte[]> {
        private final byte[] byteArray;
        private final RequestFuture<byte[]> requestFuture;

        public ByteRequest(int method, String url, byte[] byteArray, RequestFuture<byte[]> requestFuture) {
            super(method, url, requestFuture);
            this.byteArray = byteArray;
            this.requestFuture = requestFuture;
        }

        @Override
        protected void deliverResponse(byte[] response) {
            requestFuture.onResponse(response);
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return byteArray;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<String, String>();
            // Sent on every ByteRequest; the map is rebuilt on each call, so requests share no
            // header state.
            headers.put("X-PrimeBuilder-Version", "2");

            return headers;
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // Returns the body bytes unchanged, with a cache entry parsed from the response
            // headers.
            return Response.success(response.data,
                    HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}

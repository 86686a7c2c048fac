/*
 * Gives the JSON service clients one POST path: both send methods delegate to a shared
 * SynchronousHttpConnection, which calls back getHeaders and getTimeOut on every request.
 */
package com.alteren.osmobile.communication.basics;

import org.apache.http.message.BasicHeader;

import java.util.Map;

/**
 * Base of the blocking JSON web service clients. Requests are POSTs sent through
 * synchronousHttpConnection with the headers of getHeaders() and the timeout of getTimeOut();
 * subclasses override those two to change them. Responses come back as text; subclasses turn them
 * into objects with getSerializer().
 *
 * The calls block until the server answers or the timeout passes, so they must not run on the UI
 * thread.
 */
public class WebServiceComun {

    /**
     * Two minutes, the same as the Volley requests of the app.
     */
    private static final int TIME_OUT_MILLIS = 2 * 60 * 1000;

    /**
     * Built with this during field initialization, before any subclass constructor runs; that
     * works because the connection only stores the reference and calls the overridable getters
     * later, at request time.
     */
    protected final SynchronousHttpConnection synchronousHttpConnection =
            new SynchronousHttpConnection(this);

    /**
     * POSTs data with the headers of getHeaders() and returns the response body.
     */
    public String sendDataPOST(String url, String data) throws HttpConnectionException {
        return synchronousHttpConnection.post(url, data, null);
    }

    /**
     * As sendDataPOST, with headers added after those of getHeaders(); an entry with the same name
     * (ignoring case) replaces the default one, so a "Content-Type" here wins.
     */
    public String sendDataPOSTWithHeaders(String url, String data, Map<String, String> headers)
            throws HttpConnectionException {
        return synchronousHttpConnection.post(url, data, headers);
    }

    public DataSerializer getSerializer() {
        return DataSerializer.getInstance();
    }

    /**
     * Headers sent with every request: a JSON body and a JSON answer.
     */
    public BasicHeader[] getHeaders() {
        // A new array on every call, so a caller changing it cannot alter the headers of later
        // requests.
        return new BasicHeader[]{
                new BasicHeader("Content-Type", "application/json"),
                new BasicHeader("Accept", "application/json")};
    }

    /**
     * Connect and read timeout of each request, in milliseconds.
     */
    public int getTimeOut() {
        // 2 * 60 * 1000 = 120000 ms, applied separately as the connect timeout and as the read
        // timeout.
        return TIME_OUT_MILLIS;
    }
}

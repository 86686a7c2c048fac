/*
 * A Volley StringRequest fixed to GET that carries a replaceable header map and decodes the body
 * with a UTF-8 fallback. Volley calls getHeaders when it builds the connection, so setHeaders must
 * be called before the request is queued. The parsed string goes to the listener given to the
 * constructor.
 */
package com.alteren.osmobile.communication;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * GET request with no body; like the PUT class it starts with no headers.
 */
public class StringRequestGET extends StringRequest {

	/**
	 * The fallback charset name handed to parseCharset below.
	 */
	public static final String UTF_8 = "UTF-8";
    /**
     * Package-private and mutable; setHeaders stores the caller's map itself, so later changes to
     * that map show up in the sent request.
     */
    Map<String, String> headers = new HashMap<String, String>();

	public StringRequestGET(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, listener, errorListener);
	}

    /**
     * Replaces the whole header map; null means no headers.
     */
    public void setHeaders(Map<String, String> headers){
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Hands Volley the stored map as it is, with no added default headers.
        return headers;
    }

	/**
	 * Reads the body in the charset the server names, or UTF-8 when it names none (Volley's own
	 * default would be ISO-8859-1). The response headers are not changed.
	 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// parseCharset takes the charset from the Content-Type header, or UTF_8 when none is
			// given.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, UTF_8));
		} catch (UnsupportedEncodingException e) {
			// A charset name the runtime does not know is decoded as UTF-8 instead of failing the
			// request.
			parsed = new String(response.data, StandardCharsets.UTF_8);
		}
		// The cache entry is built from the response's caching headers, so Volley's cache treats
		// the result like any other string response.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}

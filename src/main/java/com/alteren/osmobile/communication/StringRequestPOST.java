/*
 * Volley POST request that sends a fixed string body with a replaceable header map and forces
 * UTF-8 decoding of the reply.
 */
package com.alteren.osmobile.communication;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class StringRequestPOST extends StringRequest {
	
	protected static final String TYPE_UTF8_CHARSET = "charset=UTF-8";
	public static final String UTF_8 = "UTF-8";
	private String data;

    /**
     * Starts with Accept set to application/json. setHeaders replaces the whole map, so that
     * header is lost unless the new map includes it.
     */
    Map<String, String> headers = new HashMap<String, String>();

	public StringRequestPOST(String data, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, listener, errorListener);
		this.data = data;

        headers.put("Accept", "application/json");
    }

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Encodes with the platform default charset. A null data throws NullPointerException here.
		return data.getBytes();
	}

    public void setHeaders(Map<String, String> headers){
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        return headers;
    }
	
	/*
	 * Changes the Content Type to UTF8
	 */
	 @Override
	    protected Response<String> parseNetworkResponse(NetworkResponse response) {
	        // Adds a UTF-8 charset so StringRequest decodes the body as UTF-8 rather than its
	        // default. For example, "application/json" becomes "application/json;charset=UTF-8",
	        // and a missing header becomes "charset=UTF-8". The contains check is case-sensitive,
	        // so "utf-8" still gets the suffix appended.
	        String contentType = response.headers.get("Content-Type");
	        
	        if(contentType == null){
	        	response.headers.put("Content-Type", TYPE_UTF8_CHARSET);
	        }else if(!contentType.contains(UTF_8)){
	        	contentType += ";" + TYPE_UTF8_CHARSET;
	        	response.headers.put("Content-Type", contentType);
	        }

	        return super.parseNetworkResponse(response);
	    }
}

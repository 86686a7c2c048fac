/*
 * Volley PUT request that sends a fixed string body declared as application/json. Unlike
 * StringRequestPOST, its header map starts empty, and setHeaders replaces it. Replies whose
 * Content-Type lacks "UTF-8" get a UTF-8 charset added before StringRequest decodes them.
 */
package com.alteren.osmobile.communication;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class StringRequestPUT extends StringRequest {
	
	protected static final String TYPE_UTF8_CHARSET = "charset=UTF-8";
	public static final String UTF_8 = "UTF-8";
	private String data;
    Map<String, String> headers = new HashMap<String, String>();
	public StringRequestPUT(String data, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Request.Method.PUT, url, listener, errorListener);
		this.data = data;
	}
	
	@Override
	public String getBodyContentType() {
		// No charset is declared, while getBody encodes with the platform default charset.
		return "application/json";       
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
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
	        // "text/plain" becomes "text/plain;charset=UTF-8", and a missing header becomes
	        // "charset=UTF-8", so the body decodes as UTF-8.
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

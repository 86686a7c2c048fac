/*
 * POST request that adds the stored company and Basic credentials to the inherited headers each
 * time Volley asks for them.
 */
package com.alteren.osmobile.communication;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.Map;

public class StringRequestPOSTPrime extends StringRequestPOST{
	
	public StringRequestPOSTPrime(String data, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(data, url, listener, errorListener);
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The parent returns its own header map, so the puts below modify and keep values in that
		// map.
		Map<String, String> headersOriginal = super.getHeaders();
		
		Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
    	
		// A null company throws NullPointerException at intValue().
		headersOriginal.put("X-Company", String.valueOf(authentication.getCompany().intValue()));
		// For login "u" and password "p", the value is "Basic " plus the Base64 of "u:p". NO_WRAP
		// keeps it free of line breaks.
		String auth = "Basic "
	            + Base64.encodeToString((authentication.getUserLogin() + ":" + authentication.getUserPassword())
	                .getBytes(), Base64.NO_WRAP);
		
		headersOriginal.put("Authorization", auth);
		
		return headersOriginal;
		
	}
}

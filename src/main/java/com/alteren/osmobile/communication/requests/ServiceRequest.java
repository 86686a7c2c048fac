/*
 * Sends a service call for one work order and reads back a message, a route and a validity flag.
 * The call carries the order number, a service name, the current value and a filtered copy of the
 * variables. requestCompleted runs deserialize and reports any exception to Crashlytics instead of
 * throwing. After a failure, fields read before it keep their new values and the rest keep their
 * defaults (null, null, false).
 */
package com.alteren.osmobile.communication.requests;

import com.alteren.osmobile.communication.HttpListener;
import com.alteren.osmobile.persistence.AuthenticationRepository;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.SerializationUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ServiceRequest implements HttpListener {
	
	private static final String OFFLINE = "OFFLINE";
	private static final String FIELD = "field_";
	private static final String EMPTY = "";

	private int osNumber = 0;
	private String serviceName = null;
	private String currentValue = null;
	private HashMap<String, String> variableMap = null;
	
	private String message = null;
	private String route = null;
	private boolean valid = false;
	private AuthenticationRepository authenticationRepository;
	
	public ServiceRequest(int osNumber, String serviceName,
			String currentValue, HashMap<String, String> variableMap, AuthenticationRepository authenticationRepository) {
		this.osNumber = osNumber;
		this.serviceName = serviceName;
		this.currentValue = currentValue;
		this.variableMap = variableMap;
		this.authenticationRepository = authenticationRepository;
	}
	
	public String getMessage() {
		return message;
	}

	public String getRoute() {
		return route;
	}
	
	public boolean isValid() {
		return valid;
	}

	@Override
	public void requestCompleted(DataInputStream dis) {
		try {
			deserialize(dis);
		}
		catch (Exception ex) {
			FirebaseCrashlyticsUtils.saveException(ex);
		}
    }

	@Override
	public byte[] serialize() throws IOException {

	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
		    DataOutputStream dos = new DataOutputStream(bos);
		    try {
		    	
		    	// The map is cloned so the filtering below never changes the caller's variableMap.
		    	// HashMap.clone is shallow, which is enough here because entries are only added or
		    	// removed.
		    	HashMap<String, String> customMap = (HashMap<String, String>) variableMap.clone();
		    	
		    	// Keys are copied before the loop because removing from customMap while iterating
		    	// its own key set would throw ConcurrentModificationException. The copy is taken
		    	// before clearVars, so a cleared key that was absent from the original map is not
		    	// in it and stays in the output with an empty value.
		    	Set<String> copiedKeys = new HashSet<String>(customMap.keySet());
		    	
		    	clearVars(customMap);
		    	
		    	for (String key : copiedKeys) {
		    		String value = customMap.get(key);
		    		
		    		// An entry is kept only if its value is non-null and non-empty and its key
		    		// neither ends with "OFFLINE" nor starts with "field_". For example, {a=1,
		    		// x_OFFLINE=2, field_3=4, b=""} leaves only {a=1}.
		    		if ( (value != null) && (!value.equals(EMPTY )) && (!key.endsWith(OFFLINE)) && (!key.startsWith(FIELD)) ) {
		    			continue;
		    		}
		    		
		    		customMap.remove(key);
				}
		    	
			    dos.write(RequestAuthentication.createNewInstance(authenticationRepository.retrieveAuthentication()).serialize());
			    dos.writeInt(osNumber);
			    dos.writeUTF(serviceName);
			    dos.writeUTF(currentValue);
			    dos.write(SerializationUtil.serializeHashMap(customMap));
			    
			    byte[] serializedContent = bos.toByteArray();
			    
			    
			    return serializedContent;
		    }
		    finally {
		      dos.close();
		    }
	    }
	    finally {
	      bos.close();
	    }	
	}
	
	private void clearVars(HashMap<String, String> map) {
		map.put("os_observation_var", EMPTY);
		map.put("os_title_var", EMPTY);
	}

	@Override
	public void deserialize(DataInputStream dis) throws IOException {
		// Reads the UTF message, the UTF route and the boolean validity flag, in that order.
		message = dis.readUTF();
		route = dis.readUTF();
		valid = dis.readBoolean();
	}
}

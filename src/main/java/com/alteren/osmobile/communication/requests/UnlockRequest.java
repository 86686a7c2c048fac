/*
 * Asks the server to unlock one task. It reads back the unlock status, the task number, its
 * current activity id and variable map, plus an authentication status byte that afterDeserialize
 * passes to Authentication. Callers read the result through the getters once the response has been
 * handled.
 */
package com.alteren.osmobile.communication.requests;

import com.alteren.osmobile.communication.BaseHttpListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.util.SerializationUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class UnlockRequest extends BaseHttpListener {
	
	private Authentication authentication = null;
	
	private int taskNumber = 0;
	
	/**
	 * Holds -1 until a response is read. treatResponseNotSucessful sets it to 3 when no usable
	 * response arrived.
	 */
	private int unlockStatus = -1;
	private int actualActivityId = 0;
	private HashMap<String, String> varMap = null;
	
	private byte statusRequest = -1;
	
	public UnlockRequest(int taskNumber, Authentication credentials) {
		super();
		
		this.authentication = credentials;
		this.taskNumber = taskNumber;
	}

	public int getUnlockStatus() {
		return unlockStatus;
	}

	public int getTaskNumber() {
		return taskNumber;
	}
	
	public int getActualActivityId() {
		return actualActivityId;
	}
	
	public HashMap<String, String> getVariableMap() {
		return varMap;
	}
	
	public void treatResponseNotSucessful() {
		unlockStatus = 3;
	}

	@Override
	public byte[] serialize() throws IOException {

	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
		    DataOutputStream dos = new DataOutputStream(bos);
		    try {
		    	
			    dos.write(RequestAuthentication.createNewInstance(authentication).serialize());
			    
			    dos.writeInt(taskNumber);
			    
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
	
	@Override
	public void deserialize(DataInputStream dis) throws IOException {
		this.unlockStatus = dis.readInt();
	    // Overwrites the task number given to the constructor with the one the server returns.
	    this.taskNumber = dis.readInt();
	    this.actualActivityId = dis.readInt();
	    this.varMap = SerializationUtil.deserializeHashMap(dis);
	    // The status byte comes last in the response, after the variable map.
	    this.statusRequest = dis.readByte();
	}
	
	@Override
    public void afterDeserialize() {
        Authentication.treatAuthentication(statusRequest);
    }
}

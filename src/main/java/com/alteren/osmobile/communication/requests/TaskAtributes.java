/*
 * Reads one task record from the server's binary format: order number, model number, current
 * activity id, a variable map and a locked flag. TaskRequest uses the stream constructor to read
 * consecutive records from one shared stream. The byte-array constructor wraps the buffer in its
 * own streams and closes them afterwards.
 */
package com.alteren.osmobile.communication.requests;

import android.util.Log;

import com.alteren.osmobile.communication.Deserializable;
import com.alteren.osmobile.util.SerializationUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public class TaskAtributes implements Deserializable {

	/**
	 * deserialize never assigns this field, so getStatus returns 0 for every instance read from a
	 * stream or buffer.
	 */
	private int status = 0;
	private int osNumber = 0;
	private int modelNumber = 0;
	private int actualActivityId = 0;
	private HashMap<String, String> varMap = null;
	
	private boolean locked = false;
	
	public TaskAtributes(DataInputStream dis) throws IOException {
		this.deserialize(dis);
	}
	
	public TaskAtributes(byte[] buffer) throws IOException {
		this.deserialize(buffer);
	}

	public int getOsNumber() {
		return osNumber;
	}

	public int getModelNumber() {
		return modelNumber;
	}

	public int getActualActivityId() {
		return actualActivityId;
	}

	public HashMap<String, String> getVarMap() {
		return varMap;
	}

	public boolean isLocked() {
		return locked;
	}
	
	public int getStatus() {
		return status;
	}

	@Override
	public void deserialize(byte[] buffer) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
		try {
			DataInputStream dis = new DataInputStream(bis);
			try {
				deserialize(dis);
			}
			finally {
				dis.close();
			}
		}
		finally {
			bis.close();
		}	
	}
	
	private void deserialize(DataInputStream dis) throws IOException {
		// Any read failure is logged and passed on to the caller as an IOException.
		try {
			// The fields are read in this fixed order, so the stream must be positioned at the
			// start of a record.
			this.osNumber = dis.readInt();
			this.modelNumber = dis.readInt();
			this.actualActivityId = dis.readInt();
			this.varMap = SerializationUtil.deserializeHashMap(dis);
			this.locked = dis.readBoolean();
		}
		catch (Exception ex) {
			Log.e("Erro", String.valueOf(ex.getMessage()), ex);
			throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
		}
	}
}

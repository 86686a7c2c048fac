/*
 * Uploads locally recorded transitions, cell-id (Lbs) records and coordinates, then deletes from
 * the local repositories the records whose ids the server echoes back. serialize reads the
 * authentication from its repository, adds a timestamp and the three lists, then empties the
 * lists. deserialize stores the status byte and three id arrays. afterDeserialize passes the
 * status to Authentication and performs the deletions. The lists start empty and are filled
 * through the setters before serialize.
 */
package com.alteren.osmobile.communication.requests;

import com.alteren.osmobile.communication.BaseHttpListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Coordinate;
import com.alteren.osmobile.model.Lbs;
import com.alteren.osmobile.model.Transition;
import com.alteren.osmobile.persistence.AuthenticationRepository;
import com.alteren.osmobile.persistence.CoordinateRepository;
import com.alteren.osmobile.persistence.LbsRepository;
import com.alteren.osmobile.persistence.TransitionRepository;
import com.alteren.osmobile.util.SerializationUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendEnvelopeRequest extends BaseHttpListener {

	private List<Transition> transitions = null;
	private List<Lbs> cellIds = null;
	private List<Coordinate> locations = null;
	
	/**
	 * Starts true and is set false only by deserialize, when the server acknowledged no record of
	 * any kind.
	 */
	private boolean sucessReturnFromWeb = true;
	
	/**
	 * Holds -1 until deserialize reads the server's status byte.
	 */
	private byte statusRequest = -1;
	
	/**
	 * Filled by deserialize. Each array holds the ids of records the server returned, which
	 * afterDeserialize deletes locally.
	 */
	private long[] cellIdRecordIds = null;
	private long[] transitionRecordIds = null;
	private long[] locationRecordIds = null;
	
	private AuthenticationRepository authenticationRepository = null; 
	private TransitionRepository transitionDao = null; 
	private LbsRepository lbsDao = null;
	private CoordinateRepository coordinateDao = null;
	
	public SendEnvelopeRequest(AuthenticationRepository authenticationRepository,
			TransitionRepository transitionDao, LbsRepository lbsDao, CoordinateRepository coordinateDao) {
		
		this.transitions = new ArrayList<>();
		this.cellIds = new ArrayList<>();
		this.locations = new ArrayList<>();
		
		this.authenticationRepository = authenticationRepository;
		this.transitionDao = transitionDao;
		this.lbsDao = lbsDao;
		this.coordinateDao = coordinateDao;
	}

	public long[] getCellIdRecordIds() {
		return cellIdRecordIds;
	}

	public long[] getLocationRecordIds() {
		return locationRecordIds;
	}

	public long[] getTransitionRecordIds() {
		return transitionRecordIds;
	}
	
	/**
	 * Stores the caller's list itself, so clearLists in serialize also empties that list.
	 */
	public void setCellIds(List<Lbs> cellIds) {
		this.cellIds = cellIds;
	}

	public void setLocations(List<Coordinate> locations) {
		this.locations = locations;
	}

	public void setTransitions(List<Transition> transitions) {
		this.transitions = transitions;
	}

	@Override
	public byte[] serialize() throws IOException {
		
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
		    DataOutputStream dos = new DataOutputStream(bos);
		    try {
		    	
		    dos.write(RequestAuthentication.createNewInstance(authenticationRepository.retrieveAuthentication()).serialize());

		    // The device clock, in milliseconds since the epoch, is sent ahead of the three
		    // arrays.
		    dos.writeLong(System.currentTimeMillis());
		    
		    dos.write(SerializationUtil.serializeArray(transitions));
		    dos.write(SerializationUtil.serializeArray(cellIds));
		    dos.write(SerializationUtil.serializeArray(locations));
		    
		    byte[] serializedContent = bos.toByteArray();
		    
		    // The lists are cleared after the bytes are taken and before returning, so a second
		    // serialize call sends three empty arrays.
		    clearLists();
		    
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
	    this.statusRequest = dis.readByte();
	    // The id arrays arrive in the order transitions, cell ids, locations, matching the order
	    // in which serialize wrote the lists.
	    this.transitionRecordIds = SerializationUtil.deserializeLongArray(dis);
	    this.cellIdRecordIds = SerializationUtil.deserializeLongArray(dis);
	    this.locationRecordIds = SerializationUtil.deserializeLongArray(dis);
	    
	    // For example, three zero-length arrays mark the response as unsuccessful even though the
	    // status byte was read.
	    if ((transitionRecordIds.length == 0) && (cellIdRecordIds.length == 0) && (locationRecordIds.length == 0)) {
	    	sucessReturnFromWeb = false;
	    }
	}

	@Override
	public void afterDeserialize() {
		// Deletions run in the order cell ids, coordinates, transitions, independent of the order
		// in which the arrays were read.
		Authentication.treatAuthentication(statusRequest);
		
		treatLbsResponse(getCellIdRecordIds());
        treatCoordinateResponse(getLocationRecordIds());
        treatTransitionResponse(getTransitionRecordIds());
	}
	
	private void treatCoordinateResponse(long[] ids) {
		coordinateDao.deleteByIds(ids);
	}

	private void treatLbsResponse(long[] ids) {
		lbsDao.deleteByIds(ids);
	}

	private void treatTransitionResponse(long[] ids) {
		transitionDao.delete(ids);
	}
	
	private void clearLists() {
		transitions.clear();
		cellIds.clear();
		locations.clear();
		
		// Requests a garbage collection after dropping the references to the sent records.
		System.gc();
	}

	public boolean isSucessReturnFromWeb() {
		return sucessReturnFromWeb;
	}

	@Override
	public String toString() {
		return "SendEnvelopeRequest{" +
				"sucessReturnFromWeb=" + sucessReturnFromWeb +
				", statusRequest=" + statusRequest +
				", cellIdRecordIds=" + Arrays.toString(cellIdRecordIds) +
				", transitionRecordIds=" + Arrays.toString(transitionRecordIds) +
				", locationRecordIds=" + Arrays.toString(locationRecordIds) +
				", cellIds=" + cellIds +
				", transitions=" + transitions +
				", locations=" + locations +
				", authenticationRepository=" + authenticationRepository +
				", transitionDao=" + transitionDao +
				", lbsDao=" + lbsDao +
				", coordinateDao=" + coordinateDao +
				'}';
	}
}

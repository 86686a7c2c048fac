/*
 * Lazily created singleton that reports how many transitions, photos and valid locations the
 * repositories hold for data awaiting sending. Each count is read on demand and falls back to zero
 * when its repository throws.
 */
package com.alteren.osmobile.controller;

import com.alteren.osmobile.persistence.CoordinateRepository;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.TransitionRepository;

public class DataToBeSentController 
{
	private TransitionRepository transitionRepository;
	private CoordinateRepository coordinateRepository;
	
	/**
	 * Created on the first getInstance call; both repositories are built once in the constructor
	 * and reused afterwards.
	 */
	static private DataToBeSentController instance = null;
	static public DataToBeSentController getInstance() {
		if(instance == null) {
			instance = new DataToBeSentController();
		}
		return instance;
	}
	private DataToBeSentController() 
	{
		transitionRepository = RepositoryFactory.getInstance().createTransitionRepository();
		coordinateRepository = RepositoryFactory.getInstance().createCoordinateRepository();
	}
	
	/**
	 * Any exception becomes 0, so a failed query looks the same as an empty one.
	 */
	public int getNumTransition()
	{
		try 
		{
			return transitionRepository.retrieveNumberSendTransitions();
		} 
		catch (Exception e) 
		{
			return 0;
		}
	}
	
	public int getNumPhoto()
	{
		try 
		{
			return transitionRepository.retrieveNumberOfPhotos();
		} 
		catch (Exception e) 
		{
			return 0;
		}
	}
	
	public int getNumLocation()
	{
		try 
		{
			return coordinateRepository.countOfValidLocations();
		} 
		catch (Exception e) 
		{
			return 0;
		}
	}
}

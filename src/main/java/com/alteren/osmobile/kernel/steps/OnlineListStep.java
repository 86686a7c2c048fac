/*
 * Defines a list step whose options come from a web service instead of a fixed list. Its JSON
 * activity options are read into Settings, which choose the single or multiple selection screen
 * and supply the service key, title and variable. callService builds a PrimeSimpleTask that calls
 * DataTransferManager with the task number and variable map, parses the returned message into
 * ItemsRequestResult, and hands the items or an error to the caller's callback. The result holder
 * is a field shared between the background call and the after-task callbacks and is replaced on
 * each call.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.DataTransferManager;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.requests.ServiceRequest;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.ui.screens.OnlineListMultipleSelectionActivity;
import com.alteren.osmobile.ui.screens.OnlineListUniqueSelectionActivity;
import com.alteren.osmobile.util.ResourceUtil;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;
import com.alteren.osmobile.util.taskcontrol.PrimeSimpleTask;
import com.alteren.osmobile.util.taskcontrol.PrimeTaskManager;
import com.alteren.osmobile.util.taskcontrol.PrimeTaskResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineListStep extends ListStep
{
	private Settings settings;
	private ItemsRequestResult itemsRequestResult;
	
	public OnlineListStep(int id, HashMap<String, Integer> transitions, String activityOptions) 
	{
		// The fixed type code for this step is passed to ListStep along with the transitions.
		super(id, 9, transitions);
		// Deserialized once here; every settings getter below delegates to this object.
		settings = DataSerializer.getInstance().toObject(activityOptions, Settings.class);
	}
	
	public Settings getSettings() {
		return settings;
	}
	
	public String getTitle() {
		return settings.getTitle();
	}
	public String getVariable() {
		return settings.getVariable();
	}
	public boolean isGenerateTransition() {
		return settings.isGenerateTransition();
	}
	public boolean isMultiple() {
		return settings.isMultipleSelection();
	}
	public boolean isRequired() {
		return settings.isRequired();
	}
	public boolean isClearOldValue() {
		return settings.isClearOldValue();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class<? extends Activity> getStepView() 
	{
		if(settings.isMultipleSelection() == true)
			return OnlineListMultipleSelectionActivity.class;
		else
			return OnlineListUniqueSelectionActivity.class;
	}
	
	public void callService(final CallBackServiceItemsOnLineList callBackResult, Context context)
	{
		// Replaced before each request so items from an earlier call are not mixed into this one.
		itemsRequestResult = new ItemsRequestResult();
		executeTask(createPrimeSimpleTask(callBackResult), context);
	}
	
	
	private PrimeSimpleTask createPrimeSimpleTask(final CallBackServiceItemsOnLineList callBackResult)
	{
		return new PrimeSimpleTask() {
			@Override
			public PrimeTaskResult executeTask() throws PrimeAndroidAppException 
			{
				PrimeTaskResult taskResult = new PrimeTaskResult();
				Task task = getTask();
				DataTransferManager dataTransferManager = DataTransferManager.getInstance();
				try {
					// Sends an empty request expression together with the task's variable map; the
					// reply message is then parsed as the list of options.
					ServiceRequest serviceRequest = dataTransferManager.serviceActionJustProcess(task.getTaskNumber(), settings.getServiceKey(), "", task.getVariableMap());
					String jsonCotentResult = serviceRequest.getMessage();
					deserializeMessage(jsonCotentResult);
				}
				catch(Exception e)
				{
					// Any failure in the call or the parsing is reported with one generic resource
					// message; the cause is not kept.
					throw new PrimeAndroidAppException(R.string.fail_to_process_web);
				}
				return taskResult;
			}
			private void deserializeMessage(String result)
			{
				itemsRequestResult.deserializeMessage(result);
			}
			@Override
			public void processAfterTask(PrimeTaskResult taskResult) 
			{
				// A null or empty reply leaves an error set, so it reaches onError even though the
				// call itself returned.
				if(itemsRequestResult.hasError())
					callBackResult.onError(itemsRequestResult.getServiceRequestException());
				else
					callBackResult.onResult(itemsRequestResult.getItems());
			}
			
            @Override
            public void processAfterFailTask(PrimeAndroidAppException primeAndroidAppException) {
                // Wraps the failure's resource id so both error paths give the callback the same
                // exception type.
                callBackResult.onError(new ServiceRequestException(primeAndroidAppException.getMessageFromResource()));
            }
		};
	}
	
	
	protected void executeTask(PrimeSimpleTask task, Context context) 
	{
		// A new manager is created per call, so each request runs as its own task.
		PrimeTaskManager primeTaskManager = new PrimeTaskManager(context, task);
		primeTaskManager.execute();
	}
	
	@Override
	public List<String> getItens() {
		return settings.getItens();
	}
	
	@Override
	public String getScript() {
		return settings.getScript();
	}
	
	@Override
	public boolean isMenuList() {
		return settings.isMenu();
	}
	
	@Override
	public boolean isResourceActivity() {
		return false;
	}
	
	/**
	 * Holds the parsed options or the error for one request; hasError is true exactly when an
	 * exception has been set.
	 */
	private class ItemsRequestResult implements RequestResultSimpleTask
	{
		ServiceRequestException primeServiceRequestException;
	    private ArrayList<String> items = new ArrayList<String>();
	    
	    public ArrayList<String> getItems() {
			return items;
		}
	    
		@Override
		public void deserializeMessage(String jsonString)
		{
			// For example, a null or zero-length reply sets the connection failure error and adds
			// no items; any other reply is parsed by ResourceUtil.getListOptions and appended to
			// items.
			if(jsonString == null || jsonString.length() <= 0)
				emptyMessageException();
			else 
				items.addAll(ResourceUtil.getListOptions(jsonString));
		}

		public void emptyMessageException()
		{
			setErrorException(R.string.task_online_conn_fail_message);
		}
		public void setErrorException(final int error)
		{
			primeServiceRequestException = new ServiceRequestException(error);
		}
		public ServiceRequestException getServiceRequestException()
		{
			return primeServiceRequestException;
		}
		
		public boolean hasError()
		{
			return (getServiceRequestException() != null);
		}
		
	}
	
	public interface RequestResultSimpleTask {
		void deserializeMessage(String jsonString);
	}
	
	/**
	 * Receives the outcome of callService: the parsed items or the error.
	 */
	public interface CallBackServiceItemsOnLineList
	{
		void onResult(List<String> items);
		void onError(ServiceRequestException primeServiceRequestException);
	}
	
	/**
	 * Inner, non-static class, so each instance is tied to an OnlineListStep; getError returns the
	 * same resource id as getMessageFromResource.
	 */
	public class ServiceRequestException extends PrimeAndroidAppException
	{
		public ServiceRequestException(int errorResource) {
			super(errorResource);
		}
		
		public int getError()
		{
			return super.getMessageFromResource();
		}
	}
	
	/**
	 * Mapped from the step's JSON activity options; generateTransition defaults to true when the
	 * JSON omits it, and the other fields default to null or false.
	 */
	public static class Settings {
		private String title;
		private String variable;
		private boolean clearOldValue;
		private boolean required;
		private boolean multipleSelection;
		private String serviceKey;
		private ArrayList<String> itens;
		private String script;
		private boolean isMenu;
		private boolean generateTransition = true;


		public String getTitle() {
			return title;
		}
		public String getVariable() {
			return variable;
		}
		public boolean isClearOldValue() {
			return clearOldValue;
		}
		public boolean isRequired() {
			return required;
		}
		public boolean isMultipleSelection() {
			return multipleSelection;
		}
		public String getServiceKey() {
			return serviceKey;
		}
		public ArrayList<String> getItens() {
			return itens;
		}
		public String getScript() {
			return script;
		}
		public boolean isMenu() {
			return isMenu;
		}
		public void setIsMenu(boolean isMenu) {
			this.isMenu = isMenu;
		}
		public boolean isGenerateTransition() {
			return generateTransition;
		}
	}
}

/*
 * Defines a step that calls a remote service and then moves the task along a route the service
 * returns. Settings come either from JSON options or, for older step data, from its name,
 * variable, options string as service key and error successor. executeCurrentStep needs a
 * BaseStepActivity context and starts ServiceAsyncTask, which calls DataTransferManager in the
 * background with the task number, service key, variable and variable map. On the UI thread a null
 * result takes the error route; otherwise the returned route is processed, after validation when
 * the response is valid.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alteren.osmobile.R;
import com.alteren.osmobile.bridge.OldStepData;
import com.alteren.osmobile.communication.DataTransferManager;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.requests.ServiceRequest;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.ui.screens.BaseStepActivity;
import com.alteren.osmobile.ui.screens.ServiceCallActivity;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.HashMap;

public class ServiceCallStep extends BasicStep
{
	private final Settings settings;
	
	public ServiceCallStep(OldStepData oldStepData) 
	{
		super(oldStepData.getId(), 11, oldStepData.getSuccessors());
		settings = new Settings();
		settings.setVariable(oldStepData.getVarName());
		settings.setTitle(oldStepData.getName());
		// Older step data keeps the service key in its activity options string.
		settings.setServiceKey(oldStepData.getActivityOptions());
		settings.setErrorRoute(oldStepData.getErrorSuccessor());
	}

	public ServiceCallStep(int id, HashMap<String, Integer> transitions, String activityOptions) 
	{
		super(id, 11, transitions);
		this.settings = DataSerializer.getInstance().toObject(activityOptions, Settings.class);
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
	
	@SuppressWarnings("rawtypes")
	@Override
	public Class<? extends Activity> getStepView() {
		return ServiceCallActivity.class;
	}
	
	@Override
	public void executeCurrentStep(Context context) {
		// The context must be a BaseStepActivity; any other context fails this cast.
		BaseStepActivity baseStepActivity = (BaseStepActivity) context;
		callService(baseStepActivity);
	}
	
	public void executeErrorRoute(Context context) {
		// The error route is the successor id from the settings, passed to processInstance as is.
		processInstance(settings.getErrorRoute(), context);
	}
	
	private void callService(final BaseStepActivity baseStepActivity)
	{
		new ServiceAsyncTask(this, baseStepActivity).execute();
	}
	
	private void callBackServiceResponse(BaseStepActivity baseStepActivity, String resultRoute, boolean isValid)
	{
		// An invalid response still follows its returned route, without the check below; only a
		// valid one goes through validateRoute.
		if(isValid)
			treatSucessServiceResponse(baseStepActivity, resultRoute);
		else
			processInstanceNoVarValue(settings.getVariable(), resultRoute, baseStepActivity);
	}
	
	private void treatSucessServiceResponse(BaseStepActivity baseStepActivity, String resultRoute)
	{
		// A valid response whose route fails validation returns the user to the main menu with an
		// error message instead of moving on.
		boolean car = validateRoute(resultRoute);
		if(car)
			processInstanceNoVarValue(settings.getVariable(), resultRoute, baseStepActivity);
		else
		{
			baseStepActivity.showMainMenu();
			baseStepActivity.showMessageError(R.string.task_error_title);
		}
	}
	
	private void callBackErrorPath(BasicStep basicStep)
	{
		executeErrorRoute(null);
	}

	/**
	 * Static, so it holds only the step and activity passed in, strongly, until the task ends.
	 */
	private static class ServiceAsyncTask extends AsyncTask<Void, Void, ServiceRequest>{

		ServiceCallStep serviceCallStep;
		BaseStepActivity baseStepActivity;

		public ServiceAsyncTask(ServiceCallStep serviceCallStep, BaseStepActivity baseStepActivity){
			this.serviceCallStep = serviceCallStep;
			this.baseStepActivity = baseStepActivity;
		}

		@Override
		protected ServiceRequest doInBackground(Void... voids) {
			try {
				if (serviceCallStep == null) return null;
				Settings settings = serviceCallStep.getSettings();
				Task task = serviceCallStep.getTask();
				int jobNumber = task.getTaskNumber();
				String serviceKey = settings.getServiceKey();
				// The step's variable doubles as the request expression sent to the service.
				String requestExpression = settings.getVariable();
				HashMap<String, String> variableTable = task.getVariableMap();

				ServiceRequest serviceRequest = null;
				try {
					DataTransferManager dataTransferManager = DataTransferManager.getInstance();
					serviceRequest = dataTransferManager.serviceActionJustProcess(jobNumber, serviceKey, requestExpression, variableTable);
				} catch (Exception ex) {
					// A failed call is recorded and leaves serviceRequest null, which
					// onPostExecute sends down the error route.
					FirebaseCrashlyticsUtils.saveException(ex);
				}

				return serviceRequest;
			}catch(Exception ex){
				FirebaseCrashlyticsUtils.saveException(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(ServiceRequest serviceRequest) {
			super.onPostExecute(serviceRequest);

			// A missing step or activity ends the task silently; a failed call follows the error
			// route.
			if(serviceCallStep == null) return;
			if(baseStepActivity == null) return;
			if(serviceRequest == null) {
				serviceCallStep.executeErrorRoute(baseStepActivity);
				return;
			}

			// For example, a response with route 3 and isValid false is passed straight to
			// processInstanceNoVarValue with route 3; with isValid true, route 3 is first checked
			// by validateRoute.
			String resultRoute = serviceRequest.getRoute();
			boolean isValid = serviceRequest.isValid();
			serviceCallStep.callBackServiceResponse(baseStepActivity, resultRoute, isValid);
		}
	}

	@Override
	public String getScript() {
		return settings.getScript();
	}
	
	/**
	 * Filled by Jackson from JSON or by the setters in the OldStepData constructor; errorRoute is
	 * 0 when never set.
	 */
	public static class Settings {
		private String title;
		private String variable;
		private String serviceKey;
		private int errorRoute;
		private String script;
		private final boolean generateTransition = true;

		public String getTitle() {
			return title;
		}
		public String getVariable() {
			return variable;
		}
		public String getServiceKey() {
			return serviceKey;
		}
		public int getErrorRoute() {
			return errorRoute;
		}
		public String getScript() {
			return script;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setVariable(String variable) {
			this.variable = variable;
		}
		public void setServiceKey(String serviceKey) {
			this.serviceKey = serviceKey;
		}
		public void setErrorRoute(int errorRoute) {
			this.errorRoute = errorRoute;
		}
		public void setScript(String script) {
			this.script = script;
		}

		public boolean isGenerateTransition() {
			return generateTransition;
		}
	}
}

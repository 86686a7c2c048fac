/*
 * Holds app-wide workflow state (the current task, the selected resource and a typed value) and
 * moves the task between workflow steps. The goToNextActivity overloads and executeBackFlow each
 * resolve the current step from the task. executeCurrentTask then applies variables, picks the
 * successor by number or by route, commits the step through TaskManager and calls
 * FlowExecute.getTaskBox. The task sits in a static field and its number is mirrored into
 * SharedPreferences, so getTask can reload it from the repository when the field is null. Failures
 * are recorded to Crashlytics and rethrown as RouteActivityException.
 */
package com.alteren.osmobile.kernel;

import android.content.Context;
import android.content.SharedPreferences;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.TaskRepository;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.HashMap;
import java.util.Map;

public final class ApplicationModel {

	/**
	 * Mode 0 opens private preferences. apply writes asynchronously to the same file and key that
	 * getTaskNumberFromSharedPreference reads.
	 */
	private static final void saveTaskNumberAtSharedPreference(Task task) {
		SharedPreferences sp = ApplicationContext.getAppContext()
				.getSharedPreferences(SHARED_PREFERENCES_TASK, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SHARED_PREFERENCES_TASK_NUMBER_ATTR,
				task.getTaskNumber());
		editor.apply();
	}

	private static final int getTaskNumberFromSharedPreference() {
		SharedPreferences sp = ApplicationContext.getAppContext()
				.getSharedPreferences(SHARED_PREFERENCES_TASK, 0);

		// Returns -1 when no number was saved, which getTask treats as no task to reload.
		return sp.getInt(
				SHARED_PREFERENCES_TASK_NUMBER_ATTR, INVALID_TASK_NUMBER);
	}

	private static volatile ApplicationModel applicationModel;
	private Resource resource;

	private String typedValue;

	private final TaskRepository taskRepository =
			RepositoryFactory.getInstance().createTaskRepository();
	
	private static final String SHARED_PREFERENCES_TASK = "taskSP";
	private static final String SHARED_PREFERENCES_TASK_NUMBER_ATTR =
			"taskNumber";
	private static final int INVALID_TASK_NUMBER = -1;

	private static volatile Task task;

	private ApplicationModel() {}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ApplicationModel getOsApplicationInstance() {
		if (applicationModel == null)
			applicationModel = new ApplicationModel();
		return applicationModel;
	}

	public void goToNextActivity(int successorNumber, Context context)
			throws RouteActivityException {
		// Passes an explicit successor with an empty route. A negative number still falls back to
		// routing by the empty route in executeCurrentTask.
		executeForwardFlow("", successorNumber, null, context);
	}

	public void goToNextActivity(Map<String, String> variableMap,
			Context context) throws RouteActivityException {
		executeForwardFlow(variableMap, context);
	}

	public void goToNextActivity(String route,
			Context context) throws RouteActivityException {
		executeForwardFlow(route, context);
	}

	private void executeForwardFlow(String route, Context context)
			throws RouteActivityException {
		// Passes -1 so that executeCurrentTask picks the successor from the route.
		executeForwardFlow(route, INVALID_TASK_NUMBER, null,
				context);
	}

	private void executeForwardFlow(Map<String, String> variableMap,
			Context context) throws RouteActivityException {
		// Uses the empty route and -1, so the successor comes from the step's empty-route mapping.
		executeForwardFlow("", INVALID_TASK_NUMBER,
				variableMap, context);
	}

	public synchronized void executeBackFlow(Context context)
			throws RouteActivityException {
		try {
			BasicStep step = getActualStep();
			// Routes by BACK_ROUTE and always passes false as commitStep, whereas forward flow
			// uses the step's isGenerateTransition.
			executeCurrentTask(BasicStep.BACK_ROUTE, INVALID_TASK_NUMBER,
					null, context, step, false);
		} catch (Exception e) {
			FirebaseCrashlyticsUtils.saveException(e);
			// The caught exception is only recorded, so callers receive a RouteActivityException
			// without a cause.
			throw new RouteActivityException();
		}
	}

	private synchronized void executeForwardFlow(String route,
			int successorNumber, Map<String, String> variableMap,
			Context context) throws RouteActivityException {
		try {
			// If no task loads, getActualStep returns null. Calling step.isGenerateTransition then
			// throws, and the caller sees a RouteActivityException.
			BasicStep step = getActualStep();
        	executeCurrentTask(route, successorNumber, variableMap, context,
        			step,step.isGenerateTransition());
        } catch (Exception e) {
        	FirebaseCrashlyticsUtils.saveException(e);
        	throw new RouteActivityException();
		}
	}

	private synchronized void executeCurrentTask(String route,
			int successorNumber, Map<String, String> variableMap,
			Context context, BasicStep step, boolean commitStep)
					throws RouteActivityException {
		try {
			// updateVariables writes into the static task field, which getActualStep has already
			// loaded through getTask.
			if (variableMap != null && !variableMap.isEmpty())
				updateVariables(variableMap);

			// A negative successor number means the successor is chosen by route
			if (successorNumber < 0)
				successorNumber = step.getSuccessorByRoute(route);

			// The committed task replaces the static field directly rather than going through
			// setTask, so the task number in preferences stays unchanged.
			task = TaskManager.getInstance().commitStep(getTask(),
					successorNumber, variableMap, commitStep);
			FlowExecute.getTaskBox(context);
		} catch (Exception e) {
			FirebaseCrashlyticsUtils.saveException(e);
			throw new RouteActivityException();
		}
	}

	/**
	 * Values overwrite any existing variables with the same names.
	 */
	private void updateVariables(Map<String, String> variableMap) {
		for (String varName : variableMap.keySet()) {
			String varValue = variableMap.get(varName);
			task.setVariable(varName, varValue);
		}
	}

	public void setActualResource(Resource resource) {
		this.resource = resource;
	}

	public Resource getActualResource() {
		return resource;
	}

	/**
	 * Goes through getTask(), so the task is reloaded from preferences when needed. This throws
	 * if no task can be loaded.
	 */
	public HashMap<String, String> retrieveTaskVariableMap() {
		return getTask().getVariableMap();
	}

	public void setTypedValue(String typedValue) {
		this.typedValue = typedValue;
	}

	public String getTypedValue() {
		return typedValue;
	}

	/**
	 * The number is saved first. A null task therefore throws before the field changes.
	 */
	public void setTask(Task task) {
		saveTaskNumberAtSharedPreference(task);
		ApplicationModel.task = task;
	}

	/**
	 * Example: after a restart the field is null. If preferences hold 42, the repository lookup
	 * for 42 becomes the task; if they hold -1, null is returned.
	 */
	public Task getTask() {
		if (task == null) {
			int taskNumber =
					getTaskNumberFromSharedPreference();
			if (taskNumber != INVALID_TASK_NUMBER)
				task = taskRepository.findTaskByTaskNumber(taskNumber);
		}
		return task;
	}

	public BasicStep getActualStep() {
		BasicStep basicStep = null;

		try {
			Task task = this.getTask();
			if (task != null) {
				int stepNum = task.getActualStepNumber();
				// Makes sure the task has its workflow runtime before getStepByNumber reads it.
				taskRepository.putWorkflowRuntimeAtTaskIfNecessary(task);
				basicStep = task.getWorkflowRuntime().getStepByNumber(stepNum);
			}
		} catch (Exception e) {
			// Errors are recorded and null is returned, so callers get no step rather than an
			// exception.
			FirebaseCrashlyticsUtils.saveException(e);
		}

		return basicStep;
	}
}

/*
 * Routes a chosen task to the matching screen after storing it as the current task in
 * ApplicationModel. execOs first checks for a running auto-check service. executeOs then picks the
 * pick-task, unlock or task screen, and openTask marks the first read. Every screen, and
 * FlowExecute.getTaskBox, gets REQUEST_CODE_UPDATE, so the caller's onActivityResult receives 10
 * whichever path ran.
 */
package com.alteren.osmobile.util;

import android.app.Activity;
import android.content.Intent;

import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.FlowExecute;
import com.alteren.osmobile.kernel.RouteActivityException;
import com.alteren.osmobile.kernel.TaskManager;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.scheduleoperation.OperationManager;
import com.alteren.osmobile.scheduleoperation.OperationSmartReminderTemporarily;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.ui.screens.AutoCheckStepService;
import com.alteren.osmobile.ui.screens.PickTaskQuestionViewMaterialDesign;
import com.alteren.osmobile.ui.screens.StepDetailActivity;
import com.alteren.osmobile.ui.screens.UnlockQuestionViewMaterialDesign;

public class TaskExecuteUtil {

	public static final int REQUEST_CODE_UPDATE = 10;

	public static void execOs(Activity activity, Task task, boolean isShowDetails) {
		final ApplicationModel model = ApplicationModel.getOsApplicationInstance();

		if (AutoCheckStepService.isAutoCheckServiceActive(activity)) checkIfStepIsRunning(activity, task, isShowDetails, model);
		else executeOs(activity, task, isShowDetails, model);
	}

	private static void checkIfStepIsRunning(Activity activity, Task task, boolean isShowDetails, ApplicationModel model) {
		// Needs a current task in the model: a different task number opens the DialogBuilder
		// decision dialog instead of executing, while the same task continues directly.
		if(model.getTask().getTaskNumber() != task.getTaskNumber())
			DialogBuilder.createDialogDecisionForStopAutoCheckStep(activity, task, isShowDetails, model);
		else executeOs(activity, task, isShowDetails, model);
	}

	public static void executeOs(Activity activity, Task task, boolean isShowDetails, ApplicationModel model) {
		// The Intents started below carry no extras, so the task is set on the model before
		// routing.
		model.setTask(task);
		try {
			// Shared status is checked before the lock, so a task that is both goes to the pick
			// question.
			if (task.isAtSharedStatus()) goToPickTaskQuestion(activity);
			else if (task.isLocked()) goToUnlockQuestion(activity);
			else openTask(activity, isShowDetails, task);
		} catch (RouteActivityException e) {
			// Only openTask can throw here; the message resource becomes a temporary reminder and
			// the calling activity is closed.
			OperationManager.getInstance().addOperation(new OperationSmartReminderTemporarily(activity.getString(e.getMessageFromResource())));
			activity.finish();
		}
	}

	private static void openTask(Activity activity, boolean isShowDetails, Task task) throws RouteActivityException {
		// The read date and read transition are generated only while the task is unread and not
		// unique.
		if (!task.isRead() && !task.isUniqueTask()) {
			TaskManager.getInstance().markTaskReadDateAndGenerateTransitionRead(task);
		}
		if (task.isShowDetail() && isShowDetails) showTaskDetail(activity);
		else FlowExecute.getTaskBox(activity, REQUEST_CODE_UPDATE);
	}

	private static void showTaskDetail(Activity activity) {
		Intent intent = new Intent(activity, StepDetailActivity.class);
		activity.startActivityForResult(intent, REQUEST_CODE_UPDATE);
	}

	private static void goToUnlockQuestion(Activity activity) {
		Intent it = new Intent(activity, UnlockQuestionViewMaterialDesign.class);
		activity.startActivityForResult(it, REQUEST_CODE_UPDATE);
	}

	private static void goToPickTaskQuestion(Activity activity) {
		Intent it = new Intent(activity, PickTaskQuestionViewMaterialDesign.class);
		activity.startActivityForResult(it, REQUEST_CODE_UPDATE);
	}
}

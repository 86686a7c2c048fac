/*
 * Routes the user to the screen that fits the current task held by ApplicationModel. With no task
 * it opens TaskNotFoundActivity. A finished or waiting task opens FinishTaskActivity, and a
 * waiting task is deleted first. Any other task opens the view class of its actual step. The
 * calling context may be an Activity or a Service, so NEW_TASK is added where a launch can come
 * from outside an activity. After a launch, a calling step or finish screen is closed, so it is
 * replaced rather than stacked. syncOrFinishActivityAccordingToParameter uses a stored parameter
 * to choose between returning to the main menu and closing the current screen.
 */
package com.alteren.osmobile.kernel;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alteren.osmobile.TaskNotFoundActivity;
import com.alteren.osmobile.flow.main_menu.MainMenuActivity;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.screens.BaseStepActivity;
import com.alteren.osmobile.ui.screens.FinishTaskActivity;

public class FlowExecute {

    /**
     * Passes -1, which startNextActivity treats as "start without expecting a result".
     */
    public static synchronized void getTaskBox(Context context) throws RouteActivityException {
        getTaskBox(context, -1);
    }

    /**
     * Both overloads are static synchronized, so routing calls from different threads run one at a
     * time on the class lock. Any requestCode other than -1 needs an Activity context, because
     * startNextActivity casts it.
     */
    public static synchronized void getTaskBox(Context context, int requestCode)
            throws RouteActivityException {
        Task task = getApplicationModel().getTask();
        if (task == null) {
            showMessageTaskNotFound(context);
        } else if (task.isTaskFinishedOrWaitingStatus()) {
            // A finished task that is not waiting is kept. Only the waiting one is removed before
            // the finish screen appears.
            ifInWaitingStatusDeleteTask(task);
            showFinishActivity(context);
        } else {
            showNextStepActivity(context, requestCode);
        }
    }

    private static void showFinishActivity(Context context) {
        Intent intent = new Intent(context, FinishTaskActivity.class);
        // NEW_TASK is set here whatever the context type, so this launch also works from a Service
        // or an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finishActivityIfInstanceOfBaseTaskActivity(context);
    }

    private static void showMessageTaskNotFound(Context context) {
        Intent intent = new Intent(context, TaskNotFoundActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void showNextStepActivity(Context context, int requestCode)
            throws RouteActivityException {
        // Any exception while resolving the step or starting it is replaced by
        // RouteActivityException and the original cause is dropped. This covers a null actual
        // step, a null view class, and a failed Activity cast.
        try {
            startNextActivity(context, requestCode, getApplicationModel().getActualStep().getStepView());
        } catch (Exception e) {
            throw new RouteActivityException();
        }
    }

    private static void ifInWaitingStatusDeleteTask(Task task) {
        if (task.isAtWaitingStatus()) {
            RepositoryFactory.getInstance().createTaskRepository().delete(task);
        }
    }

    /**
     * When the flag is false, only step and finish screens are closed, so a call from a Service or
     * another activity changes nothing on screen.
     */
    public static void syncOrFinishActivityAccordingToParameter(Context context) {
        if (RepositoryFactory.getInstance()
                .createParameterRepository()
                .retrieveParameter()
                .isExecuteSyncAfterTask()) {
            showMainMenuTaskFinished(context);
        } else {
            finishActivityIfInstanceOfBaseTaskActivity(context);
        }
    }

    private static void showMainMenuTaskFinished(Context context) {
        Intent intent = createIntentMainMenu(context);
        Bundle bundle = new Bundle();
        // The intent carries the boolean extra OS_FINISHED set to true.
        bundle.putBoolean("OS_FINISHED", true);
        intent.putExtras(bundle);
        // Only a Service context gets NEW_TASK. An Activity context launches into its own task.
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Unlike finishActivityIfInstanceOfBaseTaskActivity, this closes any Activity context,
        // whatever its class.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    private static Intent createIntentMainMenu(Context context) {
        Intent intent = new Intent(context, MainMenuActivity.class);
        // These flags make the launch bring an existing main menu forward instead of pushing a
        // second copy on top of the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    private static void startNextActivity(Context context, int requestCode, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        // -1 is the sentinel for a plain start. Any other value is used as the result code of
        // startActivityForResult.
        if (requestCode == -1) {
            startIntentServiceOrActivity(context, intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
        // The caller is closed only after the new screen has been started, so the step screen is
        // replaced by the next one.
        finishActivityIfInstanceOfBaseTaskActivity(context);
    }

    private static void startIntentServiceOrActivity(Context context, Intent intent) {
        if (context instanceof Service) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Back navigation is delegated entirely to ApplicationModel. Its routing errors reach the
     * caller as RouteActivityException.
     */
    public static void executeBackTask(Context context) throws RouteActivityException {
        getApplicationModel().executeBackFlow(context);
    }

    private static void finishActivityIfInstanceOfBaseTaskActivity(Context context) {
        // Only step screens and the finish screen are closed. Other activities and services are
        // left running.
        if (context instanceof BaseStepActivity || context instanceof FinishTaskActivity) {
            ((Activity) context).finish();
        }
    }

    private static ApplicationModel getApplicationModel() {
        return ApplicationModel.getOsApplicationInstance();
    }
}

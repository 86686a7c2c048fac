/*
 * Sends diagnostic data to Firebase Crashlytics through one shared instance obtained when the
 * class loads. logUser tags reports with the stored login and company, and logInformation adds log
 * lines describing the current task. saveException runs both before recording a throwable, while
 * taskNotFound only tags the user before recording a new exception built from the message.
 */
package com.alteren.osmobile.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.WorkflowRuntime;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.Objects;

public class FirebaseCrashlyticsUtils {

    private static final FirebaseCrashlytics firebaseCrashlyticsInstance = FirebaseCrashlytics.getInstance();

    // custom exception for task not found.
    public static void taskNotFound(String message) {
        logUser();
        // A plain Exception wraps the message so it is recorded as a non-fatal issue with a stack
        // trace from this call.
        Exception taskNotFoundException = new Exception(message);
        firebaseCrashlyticsInstance.recordException(taskNotFoundException);
    }

    // just log the information.
    public static void logUser() {
        Authentication authentication = RepositoryFactory.getInstance()
                .createAuthenticationRepository()
                .retrieveAuthentication();

        String userLog = "User not identified.";
        if (authentication != null) {
            // The id starts with a space and joins login and company, e.g. " user1 companyA"; with
            // no stored authentication the fixed placeholder text is used.
            userLog = " " + authentication.getUserLogin() + " " + authentication.getCompany();
        }
        firebaseCrashlyticsInstance.setUserId(userLog);
    }

    // just log the information.
    public static void logInformation() {
        Task task = null;
        // Getting the application model or its task is guarded; any failure is logged and task
        // stays null.
        try {
            ApplicationModel applicationModel = ApplicationModel.getOsApplicationInstance();
            task = applicationModel.getTask();
        } catch (Exception exception) {
            // Falls back to the exception's own description if it carries no message.
            firebaseCrashlyticsInstance.log(Objects.toString(exception.getMessage(), exception.toString()));
        }

        // getTask returns null.
        if (task == null) {
            firebaseCrashlyticsInstance.log("Task returned null.");
        } else {
            // The fields are gathered into one multi-line entry so they appear together in the
            // log.
            StringBuilder buffer = new StringBuilder();
            buffer.append("\nactualTaskNumber: ").append(task.getTaskNumber());
            buffer.append("\nactualStepNumber: ").append(task.getActualStepNumber());
            buffer.append("\nworkflowNumber: ").append(task.getWorkflowNumber());
            buffer.append("\nvariableMap: ").append(task.getVariableMap());

            WorkflowRuntime workflowRuntime = task.getWorkflowRuntime();
            // A missing runtime is logged on its own and only the workflow name is left out; the
            // other task fields are still sent.
            if (workflowRuntime == null) {
                firebaseCrashlyticsInstance.log("WorkflowRuntime returned null.");
            } else {
                buffer.append("\nworkflowName: ").append(workflowRuntime.getWorkflowName());
            }

            firebaseCrashlyticsInstance.log(buffer.toString());
        }
    }

    // record the exception together with the user and task information.
    public static void saveException(Throwable throwable) {
        // User id and log lines are set before recordException so this report can include them.
        logUser();
        logInformation();
        firebaseCrashlyticsInstance.recordException(throwable);
    }
}

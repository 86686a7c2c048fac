/*
 * Confirmation screen for taking over a shared task. After the user confirms, a PrimeSimpleTask
 * asks the server to pick the task by its number and maps the returned status to an outcome. On
 * success the task is also picked locally and the flow continues with runTask. Any other status
 * throws PrimeAndroidAppException with a message resource, in some cases after removing the local
 * task. Failures show that message and return to the main menu.
 */
package com.alteren.osmobile.ui.screens;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.RestWebServiceTask;
import com.alteren.osmobile.kernel.TaskManager;
import com.alteren.osmobile.util.ParameterNameFacade;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;
import com.alteren.osmobile.util.taskcontrol.PrimeSimpleTask;
import com.alteren.osmobile.util.taskcontrol.PrimeTaskResult;

public class PickTaskQuestionViewMaterialDesign extends QuestionViewMaterialDesign {

    /**
     * Status values compared against the status from restWebServiceTask.pickTaskAction(taskId).
     */
    private static final int PICK_TASK_SUCCESS = 0;
    private static final int PICK_TASK_OTHER_USER = 1;
    private static final int PICK_TASK_INACTIVE = 2;
    private static final int PICK_TASK_LOCKED = 3;
    private static final int PICK_TASK_EXCLUDED = 4;
    private static final int PICK_TASK_UNEXPECTED_FAILURE = 5;
    private static final int PICK_TASK_AUTHENTICATION_FAILURE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textViewQuestionTaskMessage = findViewById(R.id.message_question_task);
        textViewQuestionTaskMessage.setText(R.string.shared_task_message);
        TextView textViewQuestionTaskMessagePart2 = findViewById(R.id.message_question_task_part2);
        textViewQuestionTaskMessagePart2.setText(R.string.for_pick_task);
        ImageView imageViewQuestionTask = findViewById(R.id.image_question_task);
        imageViewQuestionTask.setImageResource(R.drawable.ic_action_refresh);
        // Texts and icons are set after super.onCreate, which must already have inflated the
        // layout and assigned fab.
        fab.setImageResource(R.drawable.ic_action_refresh);
    }

    @Override
    public void actionTaskProcess() {
        showAlertWithConfirmation(getString(R.string.confirmation), retrieveMessage(),
                new MessageClickListener() {
                    @Override
                    public void onClick() {
                        executePrimeSimpleTask();
                    }
                });
    }


    private String retrieveMessage() {
        Resources resources = getResources();
        String message = resources.getString(R.string.message_confirmation_pick_task);
        // The format string receives the parameter name for the app context and the task title, in
        // that order.
        return String.format(message, ParameterNameFacade.getParameterName(ApplicationContext.getAppContext()), getTask().getTitle());

    }

    private void executePrimeSimpleTask() {
        PrimeSimpleTask primeSimpleTask = new PrimeSimpleTask() {

            @Override
            public PrimeTaskResult executeTask() throws PrimeAndroidAppException {
                PrimeTaskResult primeTaskResult = new PrimeTaskResult();

                int taskId = getTask().getTaskNumber();

                RestWebServiceTask restWebServiceTask = new RestWebServiceTask();

                int taskRetorno = restWebServiceTask.pickTaskAction(taskId).getStatus();

                // A success status only counts once TaskManager.pickTask also succeeds locally;
                // treatInternalErrors turns its failure codes into exceptions.
                if (taskRetorno == PICK_TASK_SUCCESS) {

                    TaskManager taskManager = TaskManager.getInstance();
                    int resultPickTask = taskManager.pickTask(Integer.valueOf(taskId));

                    treatInternalErrors(resultPickTask);
                } else if (taskRetorno == PICK_TASK_OTHER_USER) {
                    TaskManager taskManager = TaskManager.getInstance();
                    taskManager.removeTask(Integer.valueOf(taskId), true);
                    throw new PrimeAndroidAppException(R.string.conn_other_user_message);
                } else if (taskRetorno == PICK_TASK_INACTIVE) {
                    TaskManager taskManager = TaskManager.getInstance();
                    taskManager.removeTask(Integer.valueOf(taskId), true);
                    throw new PrimeAndroidAppException(R.string.conn_finalized_message);
                } else if (taskRetorno == PICK_TASK_LOCKED) {
                    throw new PrimeAndroidAppException(R.string.conn_pick_and_locked_message);
                } else if (taskRetorno == PICK_TASK_EXCLUDED) {
                    TaskManager taskManager = TaskManager.getInstance();
                    taskManager.removeTask(Integer.valueOf(taskId), true);
                    throw new PrimeAndroidAppException(R.string.conn_removed);
                } else if (taskRetorno == PICK_TASK_AUTHENTICATION_FAILURE) {
                    throw new PrimeAndroidAppException(R.string.conn_authentication_failed);
                } else {
                    throw new PrimeAndroidAppException(R.string.conn_unexpected_failure);
                }

                // Reached only on success; the empty result is simply passed to processAfterTask.
                return primeTaskResult;
            }

            @Override
            public void processAfterTask(PrimeTaskResult primeTaskResult) {
                // Continues into the picked task from this screen.
                runTask(PickTaskQuestionViewMaterialDesign.this);
            }

            @Override
            public void processAfterFailTask(PrimeAndroidAppException primeAndroidAppException) {
                showMessageError(primeAndroidAppException.getMessageFromResource());
                showMainMenu();
            }
        };

        executeTask(primeSimpleTask, PickTaskQuestionViewMaterialDesign.this);
    }

    /**
     * Only -1 and -2 count as failures; every other return value of pickTask passes.
     */
    private void treatInternalErrors(int resultPickTask) throws PrimeAndroidAppException {
        final int RETORNO_FAIL_PICK_TASK = -1;
        final int RETORNO_BD_FAIL_PICK_TASK = -2;

        if (resultPickTask == RETORNO_FAIL_PICK_TASK) {
            throw new PrimeAndroidAppException(R.string.conn_pick_task);
        } else if (resultPickTask == RETORNO_BD_FAIL_PICK_TASK) {
            throw new PrimeAndroidAppException(R.string.conn_bd_fail_pick_task);
        }
    }
}

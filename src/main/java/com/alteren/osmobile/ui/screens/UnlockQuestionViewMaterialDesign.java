/*
 * Turns the inherited question screen into an unlock prompt and, when confirmed, asks the server
 * to unlock the current task. actionTaskProcess builds a PrimeSimpleTask and hands it to
 * executeTask. Its executeTask calls DataTransferManager.unlockAction with the task number and
 * maps the returned status code, and each code other than success becomes a
 * PrimeAndroidAppException that carries a string resource. On success, the server's variables get
 * a local finish time added, TaskManager unlocks the task locally, the internal error codes are
 * checked and a background synchronization starts; then processAfterTask runs the task, while
 * failures are shown through showMessageError.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.DataTransferManager;
import com.alteren.osmobile.communication.vo.UnlockObject;
import com.alteren.osmobile.kernel.TaskManager;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;
import com.alteren.osmobile.util.taskcontrol.PrimeSimpleTask;
import com.alteren.osmobile.util.taskcontrol.PrimeTaskResult;

import java.util.HashMap;

public class UnlockQuestionViewMaterialDesign extends QuestionViewMaterialDesign {

    // unlock status codes returned by the server
    private static final int UNLOCK_OK_CONSTANT = 0;
    private static final int UNLOCK_TASK_ABORTED_CONSTANT = 1;
    private static final int UNLOCK_TASK_FINISHED_CONSTANT = 2;
    private static final int UNLOCK_TASK_NOTFOUND_CONSTANT = 3;
    /**
     * Code 4 has no case in the switch, so it reaches the final generic failure along with any
     * unknown code.
     */
    private static final int UNLOCK_TASK_UNEXPECTED_FAILURE = 4;
    private static final int UNLOCK_TASK_AUTHENTICATION_FAILURE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.message_question_task))
                .setText(R.string.unlock_os_message);
        ((TextView) findViewById(R.id.message_question_task_part2))
                .setText(R.string.for_unblock);
        ((ImageView) findViewById(R.id.image_question_task))
                .setImageResource(R.drawable.ic_lock_open_black);
        // fab is inherited; only its icon changes here.
        fab.setImageResource(R.drawable.ic_lock_open_white);
    }

    @Override
    public void actionTaskProcess() {
        PrimeSimpleTask taskUnlock = new PrimeSimpleTask() {

            @Override
            public PrimeTaskResult executeTask() throws PrimeAndroidAppException {
                final int taskId = getTask().getTaskNumber();
                final UnlockObject unlockObject = DataTransferManager.getInstance().
                        unlockAction(taskId);
                final int ret = unlockObject.getUnlockStatus();
                switch (ret) {

                    case UNLOCK_OK_CONSTANT:
                        HashMap<String, String> varMap = unlockObject.getVarMap();
                        // The local finish timestamp is added before the variables go to
                        // TaskManager, so the stored task gets the deadline in device time.
                        final HashMap<String,String> varMapProcessed =
                            calculateRemainingTime(varMap);
                        final int actualActivityId = unlockObject.getActualActivityId();
                        final int taskRet = TaskManager.getInstance().
                                unlockTask(taskId, actualActivityId, varMapProcessed);
                        // A return of -1 or -2 from unlockTask stops with an error before
                        // synchronization starts.
                        treatInternalErrors(taskRet);
                        DataTransferManager.getInstance().synchronizeInvisible
                                (ApplicationContext.getAppContext());
                        return new PrimeTaskResult();
                    case UNLOCK_TASK_ABORTED_CONSTANT:
                        // Aborted tasks are marked canceled but kept, while finished and missing
                        // tasks are removed with removeTask.
                        TaskManager.getInstance().setTaskCanceled(taskId);
                        throw new PrimeAndroidAppException(R.string.conn_aborted_message);
                    case UNLOCK_TASK_FINISHED_CONSTANT:
                        TaskManager.getInstance().removeTask(taskId, true);
                        throw new PrimeAndroidAppException(R.string.conn_finalized_message);
                    case UNLOCK_TASK_NOTFOUND_CONSTANT:
                        TaskManager.getInstance().removeTask(taskId, true);
                        throw new PrimeAndroidAppException(R.string.conn_removed);
                    case UNLOCK_TASK_AUTHENTICATION_FAILURE:
                        throw new PrimeAndroidAppException
                                (R.string.conn_authentication_failed);
                }
                // Reached for status 4 and for any value the switch does not list.
                throw new PrimeAndroidAppException(R.string.conn_unexpected_failure);
            }

            @Override
            public void processAfterTask(PrimeTaskResult info) {
                // Runs only after a successful unlock and opens the now unlocked task from this
                // screen.
                runTask(UnlockQuestionViewMaterialDesign.this);
            }

            @Override
            public void processAfterFailTask(PrimeAndroidAppException ex) {
                // The exception holds a resource id, so the message is resolved here on the
                // failure path.
                showMessageError(ex.getMessageFromResource());
            }
        };
        executeTask(taskUnlock, this);
    }

    // Converts the remaining lock time into a local finish timestamp
    private HashMap<String, String> calculateRemainingTime(HashMap<String, String> varMap) {
        final String finishDateSystemMobile = "os_finish_date";
        final String finishDateSystemMobileLocal = "os_finish_local_time";
        String finishDate = varMap.get(finishDateSystemMobile);
        if (finishDate != null) {
            try {
                // os_finish_date is read as a remaining duration in milliseconds and added to the
                // device clock: with "60000" and a current time of T, os_finish_local_time becomes
                // T+60000. A missing key leaves the map unchanged, and the same map object is
                // modified and returned.
                final long finishDateLong = Long.parseLong(finishDate);
                final long finishLocalTime = System.currentTimeMillis() + finishDateLong;
                varMap.put(finishDateSystemMobileLocal, Long.toString(finishLocalTime));
            } catch (NumberFormatException ex) {
                // A non-numeric value removes both keys, so no partial or stale deadline is left
                // in the variables.
                varMap.remove(finishDateSystemMobile);
                varMap.remove(finishDateSystemMobileLocal);
            }
        }
        return varMap;
    }

    private void treatInternalErrors(int ret) throws PrimeAndroidAppException {
        int error = -1;
        // -1 and -2 map to different messages; any other value, including positive ones, counts as
        // success.
        if (ret == error) {
            throw new PrimeAndroidAppException(R.string.conn_unlock);
        }
        error = -2;
        if (ret == error) {
            throw new PrimeAndroidAppException(R.string.conn_bd_fail);
        }

    }
}

/*
 * Abstract step screen that shows the current task's title and a floating action button. Tapping
 * the button calls the subclass's actionTaskProcess, but only when ConnectionUtil reports the
 * device as connected; otherwise it shows a server-connection error. Subclasses can call runTask
 * to load the task again by its number and pass it to execOs, or executeTask to run a
 * PrimeSimpleTask through a new PrimeTaskManager.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.basics.ConnectionUtil;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.taskcontrol.PrimeSimpleTask;
import com.alteren.osmobile.util.taskcontrol.PrimeTaskManager;

public abstract class QuestionViewMaterialDesign extends BaseStepActivity {

    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_task_complet);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                actionTask();
            }
        });

        TextView textViewTitle = findViewById(R.id.view_task_number);
        textViewTitle.setText(getTask().getTitle());
    }

    @Override
    protected boolean isFlowBox() {
        return false;
    }

    @Override
    protected void putStepTitle() {
        // This is left empty because onCreate already writes the task title into view_task_number.
        return;
    }

    private void actionTask() {
        if (ConnectionUtil.isDeviceConnected(this)) {
            actionTaskProcess();
        } else {
            showMessageError(R.string.error_conn_server);
        }
    }

    public abstract void actionTaskProcess();

    public void runTask(Context context) {
        int taskNumber = getTask().getTaskNumber();
        // The task is fetched from the task repository by its number, so execOs gets the stored
        // record rather than the instance returned by getTask().
        execOs(context, RepositoryFactory.getInstance().createTaskRepository().findTaskByTaskNumber(taskNumber));
    }

    public void executeTask(PrimeSimpleTask task, Context context) {
        PrimeTaskManager taskManager = new PrimeTaskManager(context, task);
        // The empty Void array starts the manager with no arguments.
        taskManager.execute(new Void[0]);
    }
}

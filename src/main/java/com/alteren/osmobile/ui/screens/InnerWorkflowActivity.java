/*
 * Screen for an inner-workflow step that either waits for the user or moves on at once, depending
 * on the step's wait setting. With wait set, it shows the main body with a waiting message and an
 * optional title; the OK button and confirmed back navigation both start the step's
 * processInstanceSyncTask. Without it, the step runs at once and automatic synchronization starts,
 * and the body stays as the layout defines it.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.InnerWorkflowStep;
import com.alteren.osmobile.service.ServiceHelper;
import com.alteren.osmobile.util.ParameterNameFacade;

public class InnerWorkflowActivity extends BaseStepActivity<InnerWorkflowStep> {

    private InnerWorkflowStep innerWorkflowStep = null;

    @Override
    protected void putStepTitle() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inner_workflow);

        innerWorkflowStep = getBasicStep();
        boolean shouldPrepareSync = innerWorkflowStep.getSettings().isWait();
        TextView textViewWaitingTitle= (TextView) findViewById(R.id.text_waiting_title);
        TextView textView = (TextView) findViewById(R.id.text_waiting_now);
        String parameterName = ParameterNameFacade.getParameterName(this);
        // The default message puts the parameter name into the string resource; a non-empty
        // description replaces it in full.
        String waiting= String.format(getString(R.string.task_in_waiting_now), parameterName);
        String description = innerWorkflowStep.getSettings().getDescription();
        if(description != null && !description.isEmpty()){
            waiting = description;
        }
        textView.setText(waiting);
        String title = innerWorkflowStep.getSettings().getTitle();
        if(title != null && !title.isEmpty()){
            textViewWaitingTitle.setText(title);
        }

        findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processInstanceSyncTask();
            }
        });

        if (shouldPrepareSync) {
            findViewById(R.id.layout_main_body).setVisibility(View.VISIBLE);
        } else {
            // The no-wait path: the step runs, then the automatic synchronization service is
            // started.
            innerWorkflowStep.executeCurrentStep(this);
            ServiceHelper.runAutomaticSynchronizationService();
        }
    }

    @Override
    protected void askToBackToMainMenu(){
        // Confirming back starts the sync task, the same action as the OK button.
        showMessageConfirm(R.string.confirm_finish_activity, new MessageClickListener() {
            @Override
            public void onClick() {
                processInstanceSyncTask();
            }
        });
    }

    private void processInstanceSyncTask() {
        this.innerWorkflowStep.processInstanceSyncTask(this);
    }
}

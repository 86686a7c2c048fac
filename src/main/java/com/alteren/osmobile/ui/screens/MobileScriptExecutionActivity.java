/*
 * Shows a waiting screen while a script step runs off the main thread, then either moves the flow
 * on or shows an error with a back-to-menu button. onCreate inflates the layout, hides the proceed
 * button and the FAB, puts the screen into its waiting state and starts TaskScriptAsyncTask on a
 * new fixed thread pool. The task calls executeScript in the background and returns true on
 * failure. onPostExecute, on the main thread, then calls either putErrorViewVisible or proceedTask
 * on the activity.
 */
package com.alteren.osmobile.ui.screens;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.ScriptExecutionStep;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MobileScriptExecutionActivity extends BaseStepActivity<ScriptExecutionStep> {

    private static final int THREAD_SIZE = 5;
    private View progressBar;
    private View textViewError;
    private View textViewWait;
    private View buttonProceed;
    private ScriptExecutionStep scriptExecutionStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.mobile_script_loader);

            scriptExecutionStep = getBasicStep();

            textViewError = findViewById(R.id.text_view_error);
            progressBar = findViewById(R.id.progress_bar);
            textViewWait = findViewById(R.id.text_view_wait);

            buttonProceed = findViewById(R.id.button_back_to_menu);
            // putErrorViewInvisible below sets this button to INVISIBLE right away, so it keeps
            // its layout space while hidden instead of staying GONE.
            buttonProceed.setVisibility(View.GONE);
            buttonProceed.setOnClickListener((v) -> showMainMenu());

            findViewById(R.id.fab).setVisibility(View.GONE);

            putErrorViewInvisible();
            // Only one task is submitted, so one of the five threads is used. Calling shutdown
            // right after submitting lets the queued task finish but refuses new work, so the
            // pool's threads end once the script completes.
            ExecutorService executor = Executors.newFixedThreadPool(THREAD_SIZE);
            // The task is a static nested class, so it gets the step and the activity through its
            // constructor rather than holding an implicit outer reference.
            new TaskScriptAsyncTask(scriptExecutionStep, this)
                    .executeOnExecutor(executor);
            executor.shutdown();

        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    private static class TaskScriptAsyncTask extends AsyncTask<String, Void, Boolean> {

        private final ScriptExecutionStep scriptExecutionStep;
        private final MobileScriptExecutionActivity mobileScriptExecutionActivity;

        public TaskScriptAsyncTask(ScriptExecutionStep scriptExecutionStep,
                                   MobileScriptExecutionActivity mobileScriptExecutionActivity) {
            this.scriptExecutionStep = scriptExecutionStep;
            this.mobileScriptExecutionActivity = mobileScriptExecutionActivity;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The result means failure, not success: any exception from executeScript is recorded
            // and turns the result into true.
            boolean error = false;
            try {
                scriptExecutionStep.executeScript();
            } catch (Exception e) {
                FirebaseCrashlyticsUtils.saveException(e);
                error = true;
            }
            return error;
        }

        @Override
        protected void onPostExecute(Boolean error) {
            if (mobileScriptExecutionActivity == null) {
                return;
            }
            // A failure leaves the user on this screen with the error text and the back-to-menu
            // button. Success hands control back to the step.
            if (error)
                mobileScriptExecutionActivity.putErrorViewVisible();
            else
                mobileScriptExecutionActivity.proceedTask();
        }

    }

    private void putErrorViewVisible() {
        textViewError.setVisibility(View.VISIBLE);
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        textViewWait.setVisibility(View.INVISIBLE);
    }

    private void putErrorViewInvisible() {
        textViewError.setVisibility(View.INVISIBLE);
        buttonProceed.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        textViewWait.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates to the step's executeCurrentStep and passes this activity as its argument.
     */
    private void proceedTask() {
        scriptExecutionStep.executeCurrentStep(this);
    }

    @Override
    public boolean shouldExecuteScheduleOperation() {
        return false;
    }

}

/*
 * Runs the old script engine in a background task, then moves the step on along the route the
 * script left in the application model. onCreate shows a loading layout, wires the back-to-menu
 * button and starts TaskScript. TaskScript runs the script off the main thread; on failure
 * onPostExecute shows the error views, otherwise it calls proceedTask with the chosen route. The
 * route is the model's typed value when the current step has a successor under that key, and the
 * empty default route otherwise.
 */
package com.alteren.osmobile.ui.screens.old;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.steps.old.OldScriptExecutionStep;
import com.alteren.osmobile.oldmobilescript.MobileScriptUtil;
import com.alteren.osmobile.ui.screens.BaseStepActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Chama o script atravéz da máquina velha
 */
public class OldScriptExecutionActivity extends BaseStepActivity<OldScriptExecutionStep> {

    /**
     * Route used when the typed value names no successor of the current step.
     */
    private static final String DEFAULT_ROUTE = "";
    private static final int THREAD_POOL = 5;

    private TextView textViewError;
    private Button buttonProceed;
    private ProgressBar progressBar;
    private TextView textViewDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.volley_loading_layout);

        textViewError = (TextView) findViewById(R.id.text_view_error);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        textViewDetail = (TextView) findViewById(R.id.text_view_request_detail);

        buttonProceed = (Button) findViewById(R.id.button_back_to_menu);
        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OldScriptExecutionActivity.this.showMainMenu();
            }
        });


        // Each screen makes its own pool and shuts it down at once; shutdown still lets the task
        // already submitted run, but the pool takes no more work.
        TaskScript taskScript = new TaskScript(this);
        ExecutorService executorService = Executors.newFixedThreadPool(THREAD_POOL);
        taskScript.executeOnExecutor(executorService);
        executorService.shutdown();


    }

    /**
     * Moves the step on by route alone, with no other data.
     */
    public void proceedTask(String route) {

        OldScriptExecutionStep scriptExecutionStep = getBasicStep();
        scriptExecutionStep.processInstanceWithJustRoute(route, this);
    }


    @Override
    protected void putStepTitle() {

    }

    /**
     * Muda a view para tela de erro caso a execução do script falhe
     */
    private void putErrorViewVisible() {

        // Shows the error text and the back-to-menu button and hides the progress and detail
        // views.
        textViewError.setVisibility(View.VISIBLE);
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        textViewDetail.setVisibility(View.INVISIBLE);

    }


    @Override
    public boolean shouldExecuteScheduleOperation() {
        return false;
    }

    private static class TaskScript extends AsyncTask<String, Void, Boolean> {
        OldScriptExecutionActivity oldScriptExecutionActivityWR;

        public TaskScript(OldScriptExecutionActivity controlScreens) {
            this.oldScriptExecutionActivityWR = controlScreens;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            // True means the script failed: any exception from creating or running the engine is
            // swallowed and reported only through this flag.
            boolean errorFound = false;

            try {
                // INSTANCE THE OLD ENGINE AND TRY TO EXECUTE
                MobileScriptUtil mobileScriptUtil = MobileScriptUtil.createMobileScriptUtil();
                mobileScriptUtil.executeScript();

            } catch (Exception e) {
                errorFound = true;
            }

            return errorFound;

        }

        @Override
        protected void onPostExecute(Boolean isError) {

            if (isError) {
                oldScriptExecutionActivityWR.putErrorViewVisible();
                return;

            }

            // Example: typed value "2" with successors keyed "1" and "2" gives "2"; typed value
            // "9" gives the empty route.
            String route = verifyRoute(ApplicationModel.getOsApplicationInstance());


            if (oldScriptExecutionActivityWR == null) {
                return;
            }

            oldScriptExecutionActivityWR.proceedTask(route);

        }

        private String verifyRoute(ApplicationModel model) {

            String typedValue = model.getTypedValue();

            if (!model.getActualStep().getSuccessor().containsKey(typedValue)) {

                return DEFAULT_ROUTE;
            }


            return typedValue;

        }
    }

}

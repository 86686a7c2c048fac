/*
 * Fetches a table step's cards from an online service, then opens that step's table screen.
 * onCreate shows a waiting view and starts ResourceOnlineServiceTask on the shared thread pool,
 * but only when the current step is a TableStep; otherwise nothing more happens. The task sends
 * the task's number and variables to the service and splits the returned message into the step's
 * cards. It then starts the step's table activity and finishes this one. It holds the activity
 * only through a WeakReference, so a screen that is already gone is skipped.
 */
package com.alteren.osmobile.ui.screens.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.DataTransferManager;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.steps.old.TableStep;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.lang.ref.WeakReference;

public class OnlineResourceLoaderActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.waiting_view);

        BasicStep step = getApplicationModel().getActualStep();
        if (step instanceof TableStep) {

            TableStep usingStep = (TableStep) step;

            Task task = getApplicationModel().getTask();

            // Passes the step's service name; the task reads the task number and variable map when
            // it runs in the background.
            ResourceOnlineServiceTask resourceOnlineServiceTask = new ResourceOnlineServiceTask(this, usingStep.getServiceName(), task);

            resourceOnlineServiceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // No need to go on, this class process the response and leave this class
        }

    }

    private ApplicationModel getApplicationModel() {
        return ApplicationModel.getOsApplicationInstance();
    }

    private static class ResourceOnlineServiceTask extends AsyncTask<Void, Void, String> {


        private final String service;
        private final Task task;

        /**
         * Set when the service call throws, so the waiting view is closed instead of kept.
         */
        private boolean failed;

        /**
         * Weak so the background task does not keep a finished activity alive; every use checks it
         * for null.
         */
        private final WeakReference<Context> contextWeakReference;

        public ResourceOnlineServiceTask(Context context, String service, Task task) {
            this.service = service;
            this.task = task;


            this.contextWeakReference = new WeakReference<>(context);

        }

        @Override
        protected String doInBackground(Void... voids) {


            String response = null;

            try {

                // The third argument is sent as an empty string, and only the returned message is
                // kept.
                response = DataTransferManager.getInstance()
                        .serviceActionJustProcess(
                                task.getTaskNumber(),
                                service,
                                "",
                                task.getVariableMap()
                        ).getMessage();

            } catch (Exception e) {
                FirebaseCrashlyticsUtils.saveException(e);
                failed = true;
            }

            return response;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {

            // A failure closes this screen. A null response from no message ends the task
            // silently and the screen stays on the waiting view.
            if (s == null) {
                Context context = contextWeakReference.get();
                if (failed && context != null) {
                    ((Activity) context).finish();
                }
                return;
            }

            super.onPostExecute(s);

            String response = s;

            ApplicationModel applicationModel = ApplicationModel.getOsApplicationInstance();
            BasicStep step = applicationModel.getActualStep();
            // If the current step is no longer a TableStep, the response is dropped and the
            // waiting view stays.
            if (step instanceof TableStep) {

                TableStep usingStep = (TableStep) step;

                // One card per line: "a\nb\n" gives two entries because String.split drops
                // trailing empty strings, while an empty message gives one empty entry.
                String[] cards = response.split("\n");

                usingStep.setUpCards(cards);


                // The step chooses which activity shows its table.
                goToStepView(usingStep.getTableStepView());

            }

        }

        private void goToStepView(Class<? extends Activity> activity) {

            Context context = contextWeakReference.get();
            if (context == null) {
                return;
            }

            // Finishing after starting the next screen takes the waiting view off the back stack.
            context.startActivity(new Intent(context, activity));
            ((Activity) context).finish();
        }
    }
}

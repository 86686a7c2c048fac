/*
 * Runs PrimeSimpleTask.executeTask on the AsyncTask background thread and turns its outcome into a
 * PrimeTaskResult. On the main thread, that result goes to processAfterTask or
 * processAfterFailTask, chosen by isTaskSucess.
 */
package com.alteren.osmobile.util.taskcontrol;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a PrimeSimpleTask off the main thread and hands its result (or its failure) back on the
 * main thread.
 */
public class PrimeTaskManager extends AsyncTask<Void, Void, PrimeTaskResult> {

    private final Context context;
    private final PrimeSimpleTask task;

    public PrimeTaskManager(Context context, PrimeSimpleTask task) {
        this.context = context;
        this.task = task;
    }

    @Override
    protected PrimeTaskResult doInBackground(Void... params) {
        try {
            PrimeTaskResult result = task.executeTask();
            // A null return becomes a new PrimeTaskResult, so onPostExecute never dereferences
            // null.
            return result == null ? new PrimeTaskResult() : result;
        } catch (PrimeAndroidAppException e) {
            return new PrimeTaskResult(e, null);
        } catch (RuntimeException e) {
            // Unchecked failures are kept as the cause, so the user sees the default
            // fail_to_process_web message.
            return new PrimeTaskResult(new PrimeAndroidAppException(e), null);
        }
    }

    @Override
    protected void onPostExecute(PrimeTaskResult result) {
        if (result.isTaskSucess()) task.processAfterTask(result);
        else task.processAfterFailTask(result.getAndroidException());
    }
}

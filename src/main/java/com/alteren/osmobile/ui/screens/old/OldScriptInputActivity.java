/*
 * Loads the old script in the background, then runs the step with an empty value. ScriptInputTask
 * calls loadScript off the main thread and logs any exception to Crashlytics without stopping.
 * onPostExecute then calls proceedStep, so the step advances whether or not loading worked.
 */
package com.alteren.osmobile.ui.screens.old;

import android.os.AsyncTask;
import android.os.Bundle;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.old.OldScriptInputStep;
import com.alteren.osmobile.oldmobilescript.MobileScriptUtil;
import com.alteren.osmobile.ui.screens.BaseStepActivity;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

/**
 * Carrega o script antigo e em seguida prossegue com a etapa
 */
public class OldScriptInputActivity extends BaseStepActivity<OldScriptInputStep> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.volley_loading_layout);


        ScriptInputTask inputTask = new ScriptInputTask(this);
        // execute() uses AsyncTask's default serial executor, unlike the separate pool in
        // OldScriptExecutionActivity.
        inputTask.execute();


    }

    protected void proceedStep() {

        getBasicStep().executeCurrentStep("", this);
    }

    @Override
    protected void putStepTitle() {
    }

    @Override
    public boolean shouldExecuteScheduleOperation() {
        return false;
    }


    private static final class ScriptInputTask extends AsyncTask<String, Void, String> {

        OldScriptInputActivity oldScriptInputActivity;

        public ScriptInputTask(OldScriptInputActivity oldScriptInputActivity) {
            this.oldScriptInputActivity = oldScriptInputActivity;

        }


        @Override
        protected String doInBackground(String... strings) {


            try {
                MobileScriptUtil mobileScriptUtil = MobileScriptUtil.createMobileScriptUtil();
                mobileScriptUtil.loadScript();
            } catch (Exception e) {
                FirebaseCrashlyticsUtils.saveException(e);
            }
            // The result is not used; onPostExecute only marks that loading has finished.
            return "";

        }

        @Override
        protected void onPostExecute(String s) {

            if (oldScriptInputActivity == null) {
                return;
            }

            oldScriptInputActivity.proceedStep();

        }
    }
}

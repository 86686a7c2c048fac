/*
 * Shows the information step's text as HTML and at once opens the instance-summary history list
 * for the current task, then moves the step on when that list returns. onCreate loads the stored
 * authentication and the step, and renders the text if it is not empty. The history list opens
 * from the details button and also at the end of onCreate. onActivityResult routes the list's
 * result: RESULT_BACK asks to go back to the main menu, code 333 hands signature bytes to the step
 * before running it, and any other code runs the step with an empty value, as the floating button
 * does.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.alteren.osmobile.InstanceSummaryList;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.RestWebServiceCustomer;
import com.alteren.osmobile.kernel.steps.InformationStep;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.TextUtil;

public class InformationSummaryActivity extends BaseStepActivity<InformationStep> {

    /**
     * Lets onActivityResult tell that a result came from the history list started in
     * showTransitionsFromTask.
     */
    private static final int REQUEST_CODE_DETAIL = 10;

    /**
     * Public result code the history list can return to mean the user chose to go back instead of
     * finishing the step.
     */
    public static final int RESULT_BACK = 11;

    private TextView textViewInfo;

    private InformationStep informationStep;

    private Authentication authentication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_summary);
        // Loaded first because the request built in showTransitionsFromTask at the end of onCreate
        // carries this authentication.
        authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        this.informationStep = getBasicStep();
        textViewInfo = findViewById(R.id.text_view_info);
        String info = retrieveText();
        // The text view is made visible only in showInfo, so a null or empty text leaves it as the
        // layout defines it.
        if(info != null && !info.isEmpty()) {
            showInfo(info);
        }
        findViewById(R.id.show_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTransitionsFromTask();
            }
        });

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                informationStep.executeCurrentStep("", InformationSummaryActivity.this);
            }
        });

        // Opens the history list as soon as the screen is created, so the step normally moves on
        // through the list's result.
        showTransitionsFromTask();
    }

    private String retrieveText() {
        return TextUtil.putInterpolationString(informationStep.retrieveText(this));
    }

    private void showInfo(String info) {
        Spanned spanned = Html.fromHtml(info, Html.FROM_HTML_MODE_COMPACT);
        textViewInfo.setText(spanned);
        textViewInfo.setVisibility(View.VISIBLE);
    }

    private void showTransitionsFromTask() {

        RestWebServiceCustomer.InstanceSummaryRequest instanceSummaryRequest = new RestWebServiceCustomer.InstanceSummaryRequest();
        instanceSummaryRequest.setServiceRequestId(getTask().getTaskNumber());
        instanceSummaryRequest.setAuthentication(authentication);
        instanceSummaryRequest.setMobileId(getTask().isMobileId());
        Intent intent = new Intent(this, InstanceSummaryList.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(RestWebServiceCustomer.InstanceSummaryRequest.class.getSimpleName(),instanceSummaryRequest);
        bundle.putString("screenTitle",getString(R.string.history));
        // checkResult treats result code 333 as carrying signature bytes in the "SIGN" extra.
        bundle.putBoolean("SIGN_REQUIRED", informationStep.isSignRequired());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAIL) {
            if (resultCode == RESULT_BACK) {
                askToBackToMainMenu();
            } else {
                checkResult(resultCode, data);
            }
        }
    }

    private void checkResult(int resultCode, Intent data) {
        // Only this code passes byte data to the step and calls executeCurrentStep without a
        // value; every other code except RESULT_BACK runs the step with an empty value.
        final int RESULT_OK_SIGN = 333;
        if (resultCode == RESULT_OK_SIGN) {
            byte[] byteData = data.getByteArrayExtra("SIGN");
            this.informationStep.setByteData(byteData);
            this.informationStep.executeCurrentStep(this);
        }else{
            this.informationStep.executeCurrentStep("",this);
        }
    }

    @Override
    protected void askToBackToMainMenu(){
        showAlertWithConfirmation("", getString(R.string.confirm_finish_activity), new BaseStepActivity.MessageClickListener() {
            @Override
            public void onClick() {
                showMainMenu();
            }
        });
    }

}

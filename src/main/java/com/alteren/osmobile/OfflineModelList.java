/*
 * Lists the offline workflow models a task can be created from, and turns a tapped model into a
 * MobileTask. In return-result mode, enabled through PARAM_RETURN_RESULT as OfflineModelEntry
 * does, the task goes straight back to the caller. Otherwise, if the stored parameters ask for
 * task details, OfflineModelEntry opens and its result returns through onActivityResult; if not,
 * the task is saved at once. Saving adds the launch Location, stores the task through TaskManager,
 * and then either offers to answer it now or confirms and closes.
 */
package com.alteren.osmobile;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alteren.osmobile.flow.login.LoginActivity;
import com.alteren.osmobile.kernel.TaskManager;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.MobileTask;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.model.Workflow;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.ParameterNameFacade;
import com.alteren.osmobile.util.ValidateUtil;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class OfflineModelList extends BaseListActivityPrimeSystem<Workflow,OfflineModelListAdapter>{

    /**
     * Extra key; true makes a tap return the chosen model as the result instead of creating a
     * task.
     */
    public static final String PARAM_RETURN_RESULT = "PARAM_RETURN_RESULT";
    /**
     * Workflows whose names contain this marker text are left out of the list.
     */
    private static final String THERE_IS_NEW_VERSION_WORKFLOW = "(Foi gerado uma nova versão)";
    private static final int REQUEST_MODEL_ENTRY = 20;

    /**
     * Read from the launch extras in onCreate; stays false when there are none.
     */
    private boolean hasToReturnModel = false;
    /**
     * Set only when a task scheduled for today is saved, then handed to the answer-now dialog.
     */
    private Task task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored, authenticated session the screen sends the user to login and closes,
        // skipping the toolbar and list setup.
        if(isNotAuthenticated()){
            goToNextScreen(LoginActivity.class);
            finish();
        } else {
            toolbar = (Toolbar) findViewById(R.id.tool_bar);
            setSupportActionBar(toolbar);
            // Must run before any tap, since onClick branches on hasToReturnModel.
            loadParametersFromBundle(getIntent().getExtras());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
            String titleAppend = getString(R.string.title_offline_models) + " " + getTitleParameter();
            getSupportActionBar().setTitle(titleAppend);

            View viewEmpty = findViewById(android.R.id.empty);
            listView.setEmptyView(viewEmpty);
        }
    }

    @Override
    protected int layoutID() {
        return R.layout.activity_offline_model_list;
    }

    @Override
    protected void createMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only accepted results from OfflineModelEntry are acted on; a cancelled entry screen
        // leaves this list open with nothing saved.
        if(resultCode == RESULT_OK) {
            Bundle savedInstanceState = data.getExtras();
            if (requestCode == REQUEST_MODEL_ENTRY)
                treatRequestModelEntry(savedInstanceState);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
            finish();
            return true;
            case R.id.action_search:
                showToolBarSearch();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(Workflow workflow) {
        MobileTask mobileTask = createMobileTask(workflow);
        if(hasToReturnModel){
            putModelAsResultAndFinish(mobileTask);
        } else{
            goToOfflineModelEntry(mobileTask);
        }
    }

    @Override
    public OfflineModelListAdapter newAdapter(List<Workflow> items) {
        return new OfflineModelListAdapter(this, items);
    }

    @Override
    public List<Workflow> getListElements() {
        // Drops every workflow whose name contains the new-version marker, so such a model never
        // appears in the list.
        return getItems()
                .stream()
                .filter(workflow -> !workflow.getName().contains(THERE_IS_NEW_VERSION_WORKFLOW))
                .collect(Collectors.toList());
    }

    /**
     * The entry screen's filled task goes through the same location and save steps as a task saved
     * without that screen.
     */
    private void treatRequestModelEntry(Bundle savedInstanceState) {
        MobileTask mobileTask = (MobileTask) savedInstanceState.getSerializable("MobileTask");
        if(mobileTask != null){
            configureMobileTask(mobileTask);
        }
    }

    private void loadParametersFromBundle(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            hasToReturnModel = savedInstanceState.getBoolean(PARAM_RETURN_RESULT,false);
        }
    }

    private boolean isNotAuthenticated() {
        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        // A missing authentication record counts as not authenticated.
        return authentication == null || !authentication.isAuthenticated();
    }

    private void putModelAsResultAndFinish(MobileTask mobileTask) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Same key OfflineModelEntry reads when handling REQUEST_MODEL.
        bundle.putSerializable("MobileTask",mobileTask);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }

    private List<Workflow> getItems() {
        return RepositoryFactory.getInstance().createWorkflowRepository().retrieveOfflineWorkflows();
    }

    private void goToOfflineModelEntry(MobileTask mobileTask) {
        if(shouldDisplayOfflineModelEntry()) {
            goToNextScreenAnimatingView(mobileTask);
        } else{
            configureMobileTask(mobileTask);
        }
    }

    /**
     * The stored parameter decides whether a tapped model opens the detail form or is saved
     * straight away.
     */
    private boolean shouldDisplayOfflineModelEntry() {
        return RepositoryFactory.getInstance().createParameterRepository().retrieveParameter().isShowOfflineTaskDetail();
    }

    private MobileTask createMobileTask(Workflow workflow) {
        return MobileTask.createMobileTask(workflow.getNumber(),workflow.getName());
    }

    private void goToNextScreenAnimatingView(MobileTask mobileTask) {
        Intent intent = new Intent(this,OfflineModelEntry.class);
        // Reuses this screen's own launch extras, so a Location and CAME_FROM_MAP_PARAM given here
        // reach OfflineModelEntry alongside the task.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)
            bundle = new Bundle();
        bundle.putSerializable("MobileTask",mobileTask);
        intent.putExtras(bundle);
        startActivityForResult(intent,REQUEST_MODEL_ENTRY);
    }

    private String getTitleParameter() {
        return ParameterNameFacade.getParameterName(this);
    }

    /**
     * Coordinates come from the "Location" extra this list was opened with; without one, no
     * coordinates are set here before saving.
     */
    private void configureMobileTask(MobileTask mobileTask) {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            Location location = bundle.getParcelable("Location");
            if (location != null) {
                mobileTask.setLatitude(location.getLatitude());
                mobileTask.setLongitude(location.getLongitude());
            }
        }
        saveMobileTask(mobileTask);
    }

    /**
     * A task whose createdDate falls today becomes an offline task ready to answer; a later one is
     * added as a scheduled mobile task. Any exception shows a toast, is sent to crash reporting,
     * and leaves the screen open.
     */
    private void saveMobileTask(MobileTask mobileTask) {
        try {
            boolean isScheduledForToday = ValidateUtil.isToday(new Date(mobileTask.getCreatedDate()));
            if(isScheduledForToday){
                task = TaskManager.getInstance().addOfflineTask(mobileTask);
            }else{
                TaskManager.getInstance().addMobileTask(mobileTask);
            }
            showDialogToAnswerTaskIfItIsScheduleForToday(isScheduledForToday);
        } catch (Exception e) {
            showMessageToastLong(R.string.error_synchronization_adjusting_offline_instances);
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    private void showDialogToAnswerTaskIfItIsScheduleForToday(boolean isScheduledForToday) {
        // Today's task keeps the screen open behind the dialog, while a later one is confirmed
        // with a toast and the list closes.
        if(isScheduledForToday){
            showDialogToAnswerTask();
        }else{
            showMessageToastLong(R.string.register_save_with_success);
            finish();
        }
    }

    private void showDialogToAnswerTask() {
        // Passes the saved offline task so the dialog can act on it.
        DialogBuilder.createDialogDecisionForExecuteTask(
                this,
                R.string.do_you_want_to_answer_now,
                R.string.register_save_with_success_and_is_ready_for_use,
                task);
    }
}

/*
 * Base screen for one step of a task workflow, reading the current step and task from the
 * ApplicationModel singleton. onStart fills the toolbar title and the collapsible step title, sets
 * up the action bar, runs a pending scheduled operation and may redirect to the permission screen.
 * The options menu adds map, back and proceed actions depending on step type and route, and a
 * selected item leads to the map, back execution, current-step execution or a confirmed return to
 * the main menu. Dialog helpers wrap DialogBuilder alerts and decisions with an optional callback,
 * and execOs stores a task, marks it read and opens either its detail screen or its flow.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Layout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alteren.osmobile.BaseActivityAlteRen;
import com.alteren.osmobile.PermissionActivity;
import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.FlowExecute;
import com.alteren.osmobile.kernel.RouteActivityException;
import com.alteren.osmobile.kernel.TaskManager;
import com.alteren.osmobile.maps.MapActivity;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.scheduleoperation.OperationManager;
import com.alteren.osmobile.scheduleoperation.OperationSmartReminderTemporarily;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.MapUtils;
import com.alteren.osmobile.util.PermissionUtil;
import com.alteren.osmobile.util.TextUtil;

/**
 * T is the step type the subclass expects; getBasicStep casts the current step to it without a
 * check.
 */
public abstract class BaseStepActivity<T extends BasicStep> extends BaseActivityAlteRen {


    /**
     * Menu item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected alongside
     * android.R.id.home.
     */
    public static final int MAPS_ACTION = 1;
    public static final int DETAILS_ACTION = 2;
    public static final int BACK_ACTION = 3;
    public static final int PROCEED_ACTION = 4;

    /**
     * Expanded and collapsed line limits; a tap on the title toggles between them.
     */
    private static final int MAX_LINE_TEXT_VIEW = 5;
    private static final int MIN_LINE_TEXT_VIEW = 1;

    protected ApplicationModel getApplicationModel() {
        return ApplicationModel.getOsApplicationInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen refreshes the titles and checks
        // operations and permissions again; any failure sends the user to the main menu.
        try {
            putTitleOnToolbar();
            putStepTitle();
            configureActionBar();
            hideKeyBoard();
            if (shouldExecuteScheduleOperation()) {
                executeScheduleOperationIfExists();
            }
            verifyPermissions();
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    /**
     * Layouts without this title view are left unchanged.
     */
    protected void putTitleOnToolbar() {
        TextView tv = findViewById(R.id.title_toolbar);
        if (tv != null) {
            tv.setText(getTitleOnToolbar());
        }
    }

    protected String getTitleOnToolbar() {
        return TextUtil.putInterpolationString(ApplicationModel.getOsApplicationInstance()
                .getActualStep().getWorkflowRuntime().getWorkflowName());
    }

    /**
     * If a permission still has to be requested, opens the permission screen and closes this one.
     */
    protected void verifyPermissions() {
        if (PermissionUtil.hasToAskForPermission(this)) {
            goToNextScreen(PermissionActivity.class);
            finish();
        }
    }

    /**
     * The title starts expanded at five lines; tapping its layout toggles between five and one.
     */
    protected void putStepTitle() {
        final TextView textViewStepTitle = findViewById(R.id.text_view_title);
        if (textViewStepTitle != null) {
            textViewStepTitle.setText(TextUtil.putInterpolationString(getStepTitle()));
            textViewStepTitle.setMaxLines(MAX_LINE_TEXT_VIEW);
        }
        View layoutTitleStep = findViewById(R.id.layout_text_view_title_step);
        if (layoutTitleStep != null) {
            ImageView imageView = findViewById(R.id.image_button_expand_or_collapse_text_view_title);
            enableOrDisableExpandOption(textViewStepTitle, imageView);
            layoutTitleStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandOrCollapseTextViewTitle(textViewStepTitle);
                }
            });
        }
    }

    protected String getStepTitle() {
        return TextUtil.putInterpolationString(ApplicationModel.getOsApplicationInstance().getActualStep().getTitle());
    }

    /**
     * Posted so the check runs after layout, when getLayout can be non-null; if the last line is
     * not ellipsized, the expand icon is hidden.
     */
    private void enableOrDisableExpandOption(final TextView textViewStepTitle, final View expandOption) {
        textViewStepTitle.post(new Runnable() {
            public void run() {
                if (!isNecessaryEllipsize(textViewStepTitle)) {
                    expandOption.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Any limit other than one, including the initial five, collapses the title to one line.
     */
    private void expandOrCollapseTextViewTitle(TextView textViewStepTitle) {
        if (textViewStepTitle.getMaxLines() == MIN_LINE_TEXT_VIEW) {
            textViewStepTitle.setMaxLines(MAX_LINE_TEXT_VIEW);
        } else {
            textViewStepTitle.setMaxLines(MIN_LINE_TEXT_VIEW);
        }
    }

    /**
     * Only the last visible line is checked: a title cut at five lines has an ellipsis count above
     * zero there. Before layout, getLayout is null and the result is false.
     */
    protected static boolean isNecessaryEllipsize(TextView textView) {
        Layout layout = textView.getLayout();
        return layout != null && (layout.getEllipsisCount(textView.getLineCount() - 1) > 0);
    }

    /**
     * Only the first queued operation runs per onStart.
     */
    private void executeScheduleOperationIfExists() {
        if (OperationManager.getInstance().hasOperations()) {
            OperationManager.getInstance().executeFirstOperation(BaseStepActivity.this);
        }
    }

    /**
     * The home arrow set here is handled in onOptionsItemSelected as a confirmed return to the
     * main menu, not as up navigation.
     */
    protected void configureActionBar() {
        // Retrieve the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Set toolbar as action bar
            setSupportActionBar(toolbar);
            // Show action bar back arrow (this works as main menu button)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
            // Remove title
            toolbar.setTitle("");
            invalidateOptionsMenu();
        }
    }

    /**
     * Shown when the task has an address variable and the step type is not 27; any exception while
     * reading the task or step hides the action.
     */
    private boolean hasToShowMapAction() {
        boolean result = false;
        try {
            if (this.hasAddress() && getBasicStep().getType() != 27) {
                result = true;
            }
        } catch (Exception e) {
            // do nothing
        }

        return result;
    }

    /**
     * The one step type excluded from the map action gets the proceed action instead.
     */
    private boolean hasToShowProceedAction() {
        boolean result = false;
        try {
            if (getBasicStep().getType() == 27) {
                result = true;
            }
        } catch (Exception e) {
            // do nothing
        }

        return result;
    }

    private void askToshowStatusBox() {
        showMessageConfirm(R.string.leave_this_screen_data_will_be_cleaned, new MessageClickListener() {
            @Override
            public void onClick() {
            }
        });
    }

    /**
     * Opens the started-task detail at once when the screen holds no input, otherwise asks for
     * confirmation first.
     */
    private void showDetailAction() {
        if (isAllFieldsEmpty()) {
            showTaskDetailStarted();
        } else {
            askToshowStatusBox();
        }
    }

    /**
     * The map screen opens only when MapUtils reports that maps are usable.
     */
    private void showMapAction() {
        if (MapUtils.checkIfMapsIsOk(this)) {
            goToMapScreen();
        }
    }

    /**
     * The task id travels under the instanceID extra.
     */
    private void goToMapScreen() {
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("instanceID", this.getInstanceId());
        startActivity(intent);
    }

    /**
     * Adds the map, details, back and proceed actions to the toolbar.
     **/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When isFlowBox returns false no step actions are added; the details action is never
        // added, since hasToShowDetailAction returns false.
        super.onCreateOptionsMenu(menu);
        if (isFlowBox()) {
            if (hasToShowMapAction()) {
                menu.add(Menu.NONE, MAPS_ACTION, Menu.NONE, R.string.map)
                        .setIcon(R.drawable.ic_map_white)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (hasToShowDetailAction()) {
                menu.add(Menu.NONE, DETAILS_ACTION, Menu.NONE, R.string.details)
                        .setIcon(R.drawable.ic_menu_white)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (isThereBackRoute()) {
                menu.add(Menu.NONE, BACK_ACTION, Menu.NONE, R.string.menu_back)
                        .setIcon(R.drawable.ic_link_white_24dp)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (hasToShowProceedAction()) {
                menu.add(Menu.NONE, PROCEED_ACTION, Menu.NONE, R.string.button_proceed)
                        .setIcon(R.drawable.ic_check_finish)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return true;
    }

    /**
     * Hooks for subclasses: whether step actions appear in the toolbar and whether onStart runs
     * scheduled operations.
     */
    protected boolean isFlowBox() {
        return true;
    }

    public boolean shouldExecuteScheduleOperation() {
        return true;
    }

    public boolean isThereBackRoute() {
        // Any exception, such as a missing current step, counts as no back route.
        try {
            return getApplicationModel().getActualStep().isRouteBackThere();
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * This method is responsible for deciding what to do when the user selects each item in the top bar (map/details/back/proceed/main menu)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other id goes to the superclass.
        switch (item.getItemId()) {
            case MAPS_ACTION:
                showMapAction();
                break;
            case DETAILS_ACTION:
                showDetailAction();
                break;
            case BACK_ACTION:
                executeBackTask();
                break;
            case PROCEED_ACTION:
                executeTask();
                break;
            case android.R.id.home:
                askToBackToMainMenu();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Both actions delegate to the current step, which decides the next screen using this
     * activity.
     */
    public void executeBackTask() {
        getApplicationModel().getActualStep().executeBack(this);
    }

    public void executeTask() {
        getApplicationModel().getActualStep().executeCurrentStep(this);
    }

    /**
     * Confirming closes this screen and opens the main menu; the negative answer only dismisses
     * the dialog.
     */
    protected void askToBackToMainMenu() {
        showMessageConfirm(R.string.confirm_finish_activity, new MessageClickListener() {
            @Override
            public void onClick() {
                showMainMenu();
            }
        });
    }

    private boolean hasToShowDetailAction() {
        return false;
    }

    /**
     * With the default of true, the details action opens without asking; screens with input can
     * override it.
     */
    protected boolean isAllFieldsEmpty() {
        return true;
    }

    /**
     * Display the main menu
     */
    public void showMainMenu() {
        // finish removes this step screen after the main menu is opened.
        goToMainMenu();
        finish();
    }

    /**
     * Posted to the UI thread so that callers on other threads can show the toast.
     */
    public void showMessageError(final int messageId) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(BaseStepActivity.this, messageId, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Single-button alert with no callback.
     */
    public void showMessageAlertWithConfirmation(int message) {
        showAlertWithConfirmation(getString(message), null);
    }

    /**
     * Decision dialog with an empty title; the listener runs only on the positive answer.
     */
    public void showMessageConfirm(int message, MessageClickListener messageClickListener) {
        showAlertWithConfirmation("", getString(message), messageClickListener);
    }

    public String getTextValue(int viewId) {
        // The id must name a TextView present in this layout, otherwise the call fails with a
        // NullPointerException.
        TextView tv = findViewById(viewId);
        return tv.getText().toString();
    }

    public void showScriptError(String message) {
        // After the user acknowledges the error, the main menu is opened.
        showAlertWithConfirmation(getString(R.string.script_error) + message, () -> goToMainMenu());
    }

    /**
     * Callback for the confirming button of the dialogs below.
     */
    interface MessageClickListener {
        void onClick();
    }

    /**
     * onAny dismisses the dialog on whichever button is pressed, then runs the listener when one
     * is given.
     */
    private void showAlertWithConfirmation(String message, final MessageClickListener messageClickListener) {
        DialogBuilder.createDialogAlert(this, message, "", new DialogBuilder.ButtonCallback() {
            @Override
            protected void onAny (DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                if (messageClickListener != null) {
                    messageClickListener.onClick();
                }
            }
        });
    }

    /**
     * The negative answer only dismisses; the listener may be null.
     */
    public void showAlertWithConfirmation(String title, String message, final MessageClickListener messageClickListener) {
        DialogBuilder.createDialogDecision(this, title, message, new DialogBuilder.ButtonCallback() {

            @Override
            protected void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                if (messageClickListener != null) {
                    messageClickListener.onClick();
                }
            }

            @Override
            protected void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    public void execOs(Context context, Task task, boolean executeShowDetail) {

        // A RouteActivityException is not shown here but queued as a temporary reminder operation,
        // which a later onStart runs through executeScheduleOperationIfExists.
        try {
            getApplicationModel().setTask(task);

            // Unread tasks are marked read with a read transition, except unique tasks.
            if (!task.isRead() && !task.isUniqueTask()) {
                TaskManager.getInstance().markTaskReadDateAndGenerateTransitionRead(task);
            }

            // The detail screen comes first when the task asks for it and the caller allows it;
            // otherwise the flow starts directly.
            if (task.isShowDetail() && executeShowDetail) {
                showTaskDetail();
            } else {
                FlowExecute.getTaskBox(context, 10);
            }
        } catch (RouteActivityException e) {
            OperationManager.getInstance().addOperation(new OperationSmartReminderTemporarily(getString(e.getMessageFromResource())));
        }
    }

    /**
     * Overload that allows the detail screen.
     */
    public void execOs(Context context, Task task) {
        execOs(context, task, true);
    }

    private void showTaskDetailStarted() {
        goToNextScreen(StepDetailActivityStarted.class);
    }

    private void showTaskDetail() {
        goToNextScreen(StepDetailActivity.class);
        finish();
    }

    /*
     * Verify if the current task has at least an varible os_address
     */
    public boolean hasAddress() {
        // Looks up the key os_address_var in the task variable map; with no current task this
        // throws, which hasToShowMapAction catches.
        return getApplicationModel().getTask().getVariableMap().containsKey("os_address_var");
    }

    /**
     * Get the task identifier
     *
     * @return The identifier
     */
    public Long getInstanceId() {
        return getApplicationModel().getTask().getId();
    }

    /**
     * Get the current step
     *
     * @return The current basic step
     */
    public T getBasicStep() {
        // The cast is unchecked, so a step of another type fails only where the result is assigned
        // to a concrete type, such as barCodeStep in BarCodeActivity.
        return (T) getApplicationModel().getActualStep();
    }

    /**
     * Get the current task
     *
     * @return The current task
     */
    public Task getTask() {
        return getApplicationModel().getTask();
    }

    @Override
    protected void backButtonEvent() {
        // The hardware back button asks for confirmation, like the toolbar home arrow.
        askToBackToMainMenu();
    }

}

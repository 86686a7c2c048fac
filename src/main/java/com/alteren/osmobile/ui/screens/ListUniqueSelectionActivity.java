/*
 * A step screen that lists a list step's options as radio buttons and submits the one the user
 * picks. onCreate loads the step, the task and the application model, then fills the shared
 * options list, builds the adapter and marks any earlier answer. A tap on a row, or on either
 * floating button, calls executeTaskWithSelectedItem. That method checks the required rule, may
 * remove the option from a depletable resource, and hands the value to the step. The app bar's
 * collapse offset decides which of the two buttons is shown.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.steps.ListStep;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.ResourceRepository;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Step screen that lets the user pick exactly one list option. Tapping an option submits it; the
 * button submits the option already marked (such as the previous answer).
 */
public class ListUniqueSelectionActivity<T extends ListStep> extends BaseStepActivity<T> implements OnDataSelected, AppBarLayout.OnOffsetChangedListener {

    protected ApplicationModel applicationModel;
    protected ListStep listStep;
    protected Task task;

    /**
     * The adapter wraps this same list, so the addAll in addItems and the removal of "back" appear
     * in the rows once the adapter is notified.
     */
    protected ArrayList<String> options = new ArrayList<String>();
    /**
     * The value the step submits; null means nothing is chosen, and it is sent as an empty string.
     */
    protected String selectedItem;

    protected RecyclerView recyclerView;
    protected View imageButtonAddResourceList;
    protected RouteListAdapter routeListAdapter = null;

    private View fab;
    private View fabBottom;
    /**
     * Set once the step is submitted, so a second tap before the next screen opens is ignored.
     */
    private boolean submitted;

    /**
     * Collapse percentage at which the top button hides and the bottom one appears.
     */
    private static final int PERCENTAGE_TO_SHOW_IMAGE = 20;
    /**
     * The app bar's total scroll range, read on the first offset change and kept afterwards.
     */
    private int mMaxScrollSize;
    /**
     * True while the top button is shrunk away and the bottom one is shown.
     */
    private boolean mIsImageHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the screen is recorded and the user goes to the main menu
        // instead of seeing a half-built step.
        try {
            setContentView(R.layout.list_multiple_selection);
            recyclerView = findViewById(R.id.recyclerView);
            imageButtonAddResourceList = findViewById(R.id.add_image_button);

            fab = findViewById(R.id.fab);
            fabBottom = findViewById(R.id.fab_bottom);

            fab.setOnClickListener((View view) -> executeTaskWithSelectedItem());
            fabBottom.setOnClickListener((View view) -> executeTaskWithSelectedItem());

            // Must run before loadListItems and getStepTitle, which read listStep and task.
            createInstancesOfInfraClasses();
            loadListItems();
            AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
            appBarLayout.addOnOffsetChangedListener(this);
            configureActionBar();
            CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
            collapsingToolbar.setTitle(listStep.getWorkflowRuntime().getWorkflowName());

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    private void setAdapterRouteList() {
        // A new adapter is made on each load, with the current step title for its header and the
        // options list itself, not a copy.
        routeListAdapter = new RouteListAdapter(this, this, options, getStepTitle());
        recyclerView.setAdapter(routeListAdapter);
    }

    private void createInstancesOfInfraClasses() {
        applicationModel = ApplicationModel.getOsApplicationInstance();
        listStep = getBasicStep();
        task = applicationModel.getTask();
    }

    @Override
    public void onDataSelected(View view, int position) {
        // position is the adapter position, header included, and getItem turns it into the option
        // index; the notify redraws the rows so only the tapped one shows checked.
        selectedItem = routeListAdapter.getItem(position);
        routeListAdapter.setSelectedItem(selectedItem);
        routeListAdapter.notifyDataSetChanged();
        executeTaskWithSelectedItem();
    }

    /**
     * With nothing chosen, the step goes on with an empty value only when it is optional and an
     * empty value has a route to follow.
     */
    private void throwExceptionIfObligatoryFieldsWasNotFilled(String typedValueFromUser)
            throws ObligatoryFieldNotFilledException {
        if (typedValueFromUser == null || typedValueFromUser.trim().isEmpty()) {
            // Example: an optional step whose route accepts "" goes on with an empty value, while
            // a required step, or one whose route rejects "", shows the required-field message.
            if (listStep.isRequired() || !listStep.validateRoute("")) {
                throw new ObligatoryFieldNotFilledException();
            }
        }
    }

    protected void executeTaskWithSelectedItem() {
        if (submitted) {
            return;
        }
        try {
            // Turns no selection into "", which is the value both the check and the step receive.
            String typedValueFromSelectedItem = selectedItem == null ? "" : selectedItem;
            throwExceptionIfObligatoryFieldsWasNotFilled(typedValueFromSelectedItem);

            applicationModel.setTypedValue(typedValueFromSelectedItem);
            // A depletable resource loses the chosen option before the step executes.
            verifyResource(typedValueFromSelectedItem);

            // A refused required check throws before this line, so the user can still choose and
            // submit; once set, every later call returns at once.
            submitted = true;
            listStep.executeCurrentStep(typedValueFromSelectedItem, this);
        } catch (ObligatoryFieldNotFilledException e) {
            showMessageError(R.string.online_check_list_required);
        }
    }

    private void verifyResource(String typedValueFromSelectedItem) {
        // Only resource steps with a real choice touch the repository; an empty value removes
        // nothing.
        if (listStep.isResourceActivity() && !typedValueFromSelectedItem.isEmpty()) {
            Resource resource = applicationModel.getActualResource();
            if (resource != null && resource.isDepletable()) {
                ResourceRepository resourceRepository = RepositoryFactory.getInstance().createResourceRepository();
                resource.removeOption(typedValueFromSelectedItem);
                resourceRepository.save(resource);
            }
        }
    }

    protected void loadListItems() {
        // The earlier answer is read before the list is built, so onLoadList can check it against
        // the options.
        checkSelectedItem();
        addItems(listStep.getItens());
    }

    /**
     * The previous answer is marked unless the step asks to clear it.
     */
    private void checkSelectedItem() {
        // The earlier answer is looked up in the task under the step's variable.
        String variableValue = task.getVariableValue(listStep.getVariable());
        if (variableValue != null && !variableValue.isEmpty() && !listStep.isClearOldValue()) {
            selectedItem = variableValue;
        }
    }

    protected void addItems(List<String> listItems) {
        options.addAll(listItems);
        // Runs even for an empty list, so the header with the step title still appears.
        this.onLoadList();
        if (listItems.isEmpty() && listStep.isResourceActivity()) {
            Toast.makeText(this, getString(R.string.no_resource_was_found),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void onLoadList() {
        setAdapterRouteList();
        // A marked answer no longer offered by the list is dropped.
        if (selectedItem != null && !options.contains(selectedItem)) {
            selectedItem = null;
        }
        // The adapter keeps the choice in its own field for binding, so every change here must be
        // passed to it.
        routeListAdapter.setSelectedItem(selectedItem);
        // Works on the shared list, so "back" is taken out of what the user sees.
        removeBackRouteIfNecessary(options);
        routeListAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getStepTitle() {
        String title = TextUtil.putInterpolationString(listStep.getTitle());
        // Strips the "RESOURCE:" prefix, e.g. "RESOURCE:Tools" becomes "Tools".
        if (title.startsWith("RESOURCE:")) {
            return title.substring(9);
        }
        return title;
    }

    private void removeBackRouteIfNecessary(List<String> listItems) {
        // The argument is a String, so this removes by value and not by index, and only the first
        // matching entry.
        listItems.remove("back");
    }

    /**
     * Adapter over the activity's options; the row of the selected option is shown checked.
     */
    static class RouteListAdapter extends HeaderAdapter<String> {
        private final String title;
        private String selectedItem;

        public RouteListAdapter(Context context, OnDataSelected onDataSelected, List<String> routes, String title) {
            super(context, onDataSelected, routes);
            this.title = title;
        }

        public void setSelectedItem(String selectedItem) {
            this.selectedItem = selectedItem;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.radio_button, parent, false);
            return new ViewHolderItem(v);
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
            // Only holders made by onCreateViewHolderItem arrive here, since HeaderAdapter binds
            // the header itself.
            final ViewHolderItem itemViewHolder = (ViewHolderItem) holder;
            // Position 0 belongs to the header, so item rows are offset by one.
            final String str = items.get(position - 1);
            itemViewHolder.radioButton.setText(str);
            // Compares by text, so if two options share a text, both rows show checked.
            itemViewHolder.radioButton.setChecked(str.equals(selectedItem));
            // The position is read when the tap happens rather than at bind time, since rows can
            // move after binding; NO_POSITION is filtered out before the callback.
            itemViewHolder.radioButton.setOnClickListener(view -> treatOnDataSelectedIfNecessary(view, holder.getAdapterPosition()));
        }

        @Override
        public String getHeaderTitle() {
            return title;
        }

        private void treatOnDataSelectedIfNecessary(View view, int position) {
            if (onDataSelected != null && position != RecyclerView.NO_POSITION) {
                onDataSelected.onDataSelected(view, position);
            }
        }

        static class ViewHolderItem extends RecyclerView.ViewHolder {
            public RadioButton radioButton;

            public ViewHolderItem(View v) {
                super(v);
                // The root of the radio_button layout must itself be a RadioButton, or this cast
                // throws.
                radioButton = (RadioButton) v;
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The range is read on the first offset change instead of in onCreate, and reused
        // afterwards.
        if (mMaxScrollSize == 0) {
            mMaxScrollSize = appBarLayout.getTotalScrollRange();
        }
        // Example: an offset of -60 with a range of 200 gives 30, which is at or above 20, so the
        // top button shrinks and the bottom one grows.
        int currentScrollPercentage = (Math.abs(offset)) * 100
                / mMaxScrollSize;
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
            // The flag makes each crossing of the threshold start the animations once, not on
            // every offset change.
            if (!mIsImageHidden) {
                mIsImageHidden = true;
                fab.animate().scaleX(0).scaleY(0).setDuration(200).setInterpolator(interpolator).start();
                fabBottom.animate().scaleX(1).scaleY(1).setDuration(200).setInterpolator(interpolator).start();
            }
        }
        if (currentScrollPercentage < PERCENTAGE_TO_SHOW_IMAGE) {
            if (mIsImageHidden) {
                mIsImageHidden = false;
                fab.animate().scaleX(1).scaleY(1).setDuration(200).setInterpolator(interpolator).start();
                fabBottom.animate().scaleX(0).scaleY(0).setDuration(200).setInterpolator(interpolator).start();
            }
        }
        // Keeps exactly one of the two buttons visible.
        if (fab.getScaleY() == 1 && fabBottom.getScaleY() == 1) {
            fabBottom.animate().scaleX(0).scaleY(0).setDuration(200).setInterpolator(interpolator).start();
        }
        if (fab.getScaleY() == 0 && fabBottom.getScaleY() == 0) {
            fabBottom.animate().scaleX(1).scaleY(1).setDuration(200).setInterpolator(interpolator).start();
        }
    }

    /**
     * Empty, since the collapsing toolbar shows the workflow name and the adapter header shows the
     * step title.
     */
    @Override
    protected void putStepTitle() {
    }

    @Override
    protected void putTitleOnToolbar() {
    }
}

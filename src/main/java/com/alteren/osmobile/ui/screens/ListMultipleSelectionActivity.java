/*
 * Multi-select list step: shows the step's options as checkable rows and submits the chosen ones
 * joined by ';'. onCreate wires two submit buttons, loads the step and task from the application
 * model, pre-checks options from the task's stored variable unless the step clears old values, and
 * builds the adapter. A tapped row toggles its string in selectedItems, which the adapter reads
 * when it binds each checkbox. Submitting checks the required rule, stores the value, updates a
 * depletable resource, then runs the step. As the app bar collapses, the top and bottom submit
 * buttons trade places.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.TextView;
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
import java.util.Arrays;
import java.util.List;

public class ListMultipleSelectionActivity extends BaseStepActivity<ListStep> implements OnDataSelected, AppBarLayout.OnOffsetChangedListener{

    protected ApplicationModel applicationModel;
    protected ListStep listStep;
    protected Task task;

    /**
     * Filled once by addItems; onLoadList removes "back" from it.
     */
    protected ArrayList<String> options = new ArrayList<String>();
    /**
     * Checked option strings in the order they were chosen; the adapter holds this same list and
     * reads it on bind.
     */
    protected List<String> selectedItems = new ArrayList<String>();

    protected RecyclerView recyclerView;
    protected View imageButtonAddResourceList;
    protected RouteListAdapter routeListAdapter = null;

    private View fab;
    private View fabBottom;

    /**
     * Percent of the app bar's scroll range at which the top button hides and the bottom one
     * shows.
     */
    private static final int PERCENTAGE_TO_SHOW_IMAGE = 20;
    /**
     * Total scroll range, read and cached on the first offset callback; zero means not read yet.
     */
    private int mMaxScrollSize;
    /**
     * True while the top fab is scaled out and fabBottom is shown.
     */
    private boolean mIsImageHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.list_multiple_selection);
            recyclerView = findViewById(R.id.recyclerView);
            imageButtonAddResourceList = findViewById(R.id.add_image_button);

            fab = findViewById(R.id.fab);
            fabBottom = findViewById(R.id.fab_bottom);

            fab.setOnClickListener((View view) -> {
                executeTaskWithSelectedItem();
            });
            fabBottom.setOnClickListener((View view) ->{
                executeTaskWithSelectedItem();
            });

            // Must run before loadListItems and the toolbar title, which read listStep and task.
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

    private void setAdapterRoutList() {
        routeListAdapter = new RouteListAdapter(this, this, options, selectedItems,getStepTitle());
        recyclerView.setAdapter(routeListAdapter);
    }

    private void createInstancesOfInfraClasses() {
        applicationModel = ApplicationModel.getOsApplicationInstance();
        listStep = getBasicStep();
        task = applicationModel.getTask();
    }

    @Override
    public void onDataSelected(View view,int position) {
        // Adapter positions count the header as row 0; getItem subtracts one, so tapping row 1
        // picks options index 0.
        RouteListAdapter adapter =  (RouteListAdapter) recyclerView.getAdapter();
        putOurRemoveItemInSelectedItems(adapter.getItem(position));
        // Full refresh so every checkbox re-reads selectedItems.
        adapter.notifyDataSetChanged();
    }

    private void putOurRemoveItemInSelectedItems(String selectedItem) {
        // Toggles the option: the first match is removed if present, otherwise the option is
        // appended, so taps never add duplicates.
        if (selectedItems.contains(selectedItem)) {
            selectedItems.remove(selectedItem);
        } else {
            selectedItems.add(selectedItem);
        }
    }

    private void throwExceptionIfObligatoryFieldsWasNotFilled(String typedValueFromUser)
            throws ObligatoryFieldNotFilledException {
        // Only required steps reject the value; null, empty or all-whitespace counts as not
        // filled.
        if (listStep.isRequired()) {
            if (typedValueFromUser == null
                    || typedValueFromUser.trim().isEmpty()) {
                throw new ObligatoryFieldNotFilledException();
            }
        }
    }

    protected void executeTaskWithSelectedItem() {
        try {
            // Checking "A" then "C" gives "A;C"; no selection gives "", which fails a required
            // step.
            String typedValueFromSelectedItem = prepareStepValue();
            throwExceptionIfObligatoryFieldsWasNotFilled(typedValueFromSelectedItem);

            applicationModel.setTypedValue(typedValueFromSelectedItem);
            // Runs before executeCurrentStep, so the resource is saved before the step moves on.
            verifyResource(typedValueFromSelectedItem);

            listStep.executeCurrentStep(typedValueFromSelectedItem, this);
        } catch (ObligatoryFieldNotFilledException e) {
            showMessageError(R.string.online_check_list_required);
        }
    }

    private String prepareStepValue() {
        return String.join(";", selectedItems);
    }

    private void verifyResource(String typedValueFromSelectedItem) {
        if (listStep.isResourceActivity()) {
            Resource resource = applicationModel.getActualResource();
            if (resource.isDepletable()) {
                ResourceRepository resourceRepository = RepositoryFactory.getInstance().createResourceRepository();
                // Receives the whole joined value, e.g. "A;C", not each option on its own.
                resource.removeOption(typedValueFromSelectedItem);
                resourceRepository.save(resource);
            }
        }
    }

    protected void loadListItems() {
        checkSelectedItems();
        addItems(listStep.getItens());
    }

    private void checkSelectedItems() {
        String variableValue = task.getVariableValue(listStep.getVariable());
        // Restores the earlier selection unless the step clears old values; a stored "A;C"
        // pre-checks A and C.
        if (variableValue != null && !listStep.isClearOldValue()) {
            String[] split = variableValue.split(";");
            selectedItems.addAll(Arrays.asList(split));
        }
    }

    protected void addItems(List<String> listItems) {
       options.addAll(listItems);
       this.onLoadList();
       // The toast appears only for an empty resource list; an empty plain list shows nothing
       // extra.
       if (listItems.isEmpty() && listStep.isResourceActivity()) {
           Toast.makeText(this, getString(R.string.no_resource_was_found),
                   Toast.LENGTH_SHORT).show();
       }
    }

    /**
     * Builds a new adapter on each call, then refreshes it after "back" is removed.
     */
    public void onLoadList() {
        setAdapterRoutList();
        removeBackRouteIfNecessary(options);
        routeListAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getStepTitle() {
        String title = TextUtil.putInterpolationString(listStep.getTitle());
        // "RESOURCE:" is 9 characters, so "RESOURCE:Tools" becomes "Tools".
        if(title.startsWith("RESOURCE:")){
            return title.substring(9);
        }
        return title;
    }

    private void removeBackRouteIfNecessary(List<String> listItems) {
        // List.remove(Object) removes only the first "back" entry.
        listItems.remove("back");
    }

    /**
     * Adapter whose row 0 is a header showing title; item rows are offset by one.
     */
    static class RouteListAdapter extends  HeaderAdapter<String> {
        private final List<String> selectedItems;
        private final String title;

        public RouteListAdapter(Context context, OnDataSelected onDataSelected,List<String> routes,List<String> selectedItems,String title) {
            super(context, onDataSelected,routes);
            this.selectedItems=selectedItems;
            this.title=title;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.multiple_item_list, parent, false);
            ViewHolderItem viewHolder = new ViewHolderItem(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
            final ViewHolderItem itemViewHolder = (ViewHolderItem) holder;
            // position-1 skips the header: row 3 shows items index 2.
            final String str = items.get(position-1);
            boolean checked=selectedItems.contains(str);
            itemViewHolder.checkBox.setChecked(checked);
            itemViewHolder.textView.setText(str);
            // Passes the adapter position, which the activity maps back through getItem.
            holder.itemView.setOnClickListener( view -> treatOnDataSelectedIfNecessary(view,position));
        }

        @Override
        public String getHeaderTitle() {
            return title;
        }

        @Override
        public String getItem(int position){
            return items.get(position - 1);
        }

        private void treatOnDataSelectedIfNecessary(View view,int position) {
            if (onDataSelected != null) {
                onDataSelected.onDataSelected(view,position);
            }
        }

        static class ViewHolderItem extends RecyclerView.ViewHolder {
            public CheckBox checkBox;
            public TextView textView;

            public ViewHolderItem(View v) {
                super(v);
                checkBox=(CheckBox) v.findViewById(R.id.check_box_selected);
                textView = (TextView) v.findViewById(R.id.text_view_item_name);
            }
        }

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (mMaxScrollSize == 0) {
            mMaxScrollSize = appBarLayout.getTotalScrollRange();
        }
        // With a range of 300 and offset -60, this gives 20, which reaches the threshold and hides
        // the top button.
        int currentScrollPercentage = (Math.abs(offset)) * 100
                / mMaxScrollSize;
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
            // The flag makes each swap animate once per crossing, not on every offset callback.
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
        // Fixes cases where both buttons end up fully shown or fully hidden; the current scale is
        // read, so these only match when both sit at end values.
        if(fab.getScaleY()==1 && fabBottom.getScaleY()==1){
            fabBottom.animate().scaleX(0).scaleY(0).setDuration(200).setInterpolator(interpolator).start();
        }
        if(fab.getScaleY()==0 && fabBottom.getScaleY()==0){
            fabBottom.animate().scaleX(1).scaleY(1).setDuration(200).setInterpolator(interpolator).start();
        }
    }

    /**
     * Empty so no step title is added; the collapsing toolbar gets the workflow name in onCreate.
     */
    @Override
    protected void putStepTitle() {
    }

    /**
     * Empty so the base class puts nothing on the toolbar; the collapsing toolbar title is used
     * instead.
     */
    @Override
    protected void putTitleOnToolbar() {

    }
}

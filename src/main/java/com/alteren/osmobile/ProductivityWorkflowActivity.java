/*
 * Lists workflow productivity groups for a chosen period, fetched from the server, each with a
 * colour-coded bar and a details button. The period spinner stores the chosen code and label and
 * calls loadProductivity, which shows the loading view, calls RestWebserviceProductivity and on
 * success replaces groupList and sorts it. The sort spinner only reorders groupList in place,
 * without a new request. The retry button and the floating button repeat the load with the stored
 * period and sort codes. A group's details button sends its users and a ProductivityDataBundle to
 * ProductivityUsersActivity, and since groupList is shared by reference with the adapter, each
 * change to it is followed by notifyDataSetChanged.
 */
package com.alteren.osmobile;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.communication.RestWebserviceProductivity;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.flow.productivity.ProductivityDataBundle;
import com.alteren.osmobile.model.ProductivityGroup;
import com.alteren.osmobile.model.ProductivityGroupSummary;
import com.alteren.osmobile.util.WorkflowUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ProductivityWorkflowActivity extends BaseActivityAlteRen implements OnClickDetail {

    /**
     * CODE_PERIOD_NONE (-1) marks the placeholder spinner entry and is never sent to the server;
     * the other codes go to getProductivity unchanged.
     */
    public static final int CODE_PERIOD_NONE = -1;
    public static final int CODE_PERIOD_LAST_7_DAYS = 1;
    public static final int CODE_PERIOD_TODAY = 4;
    public static final int CODE_PERIOD_YESTERDAY = 5;
    public static final int CODE_PERIOD_CURRENT_WEEK = 6;

    private ProductivityWorkflowDataAdapter adapter;
    /**
     * Groups shown by the adapter; this same list instance is cleared and refilled on each
     * successful load.
     */
    private final List<ProductivityGroup> groupList = new ArrayList<>();
    private final List<String> menusPeriod = new ArrayList<>();
    private final List<String> sortingOptions = new ArrayList<>();
    /**
     * Label-to-code maps for the two spinners; lookups use the displayed text, so labels within
     * one spinner must be distinct.
     */
    private final HashMap<String, Integer> hashMapMenusPeriod = new HashMap<>();
    private final HashMap<String, Integer> hashMapSortingOptions = new HashMap<>();
    /**
     * Period code used by the retry and floating buttons; every period spinner selection
     * overwrites it.
     */
    private Integer codePeriodSelected = CODE_PERIOD_TODAY;
    /**
     * Label of the chosen period, forwarded to the users screen inside the data bundle.
     */
    private String periodSelected = "";
    private Integer codeSortingSelected = 0;
    /**
     * Loading overlay, error panel and select-a-period prompt, whose visibility loadProductivity
     * and its callbacks switch.
     */
    private View viewLoading, layoutProductivityError, layoutSelectPeriod;
    private TextView textMessageError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productivity_workflow);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        // Both lists must be filled before their spinner adapters are created below.
        loadMenuPeriods();
        loadSortingOptions();

        Spinner spinnerNavigation = findViewById(R.id.spinner_nav);
        ArrayAdapter<String> dataAdapterPeriod = new ArrayAdapter<>(ProductivityWorkflowActivity.this,
            android.R.layout.simple_spinner_item, menusPeriod);
        dataAdapterPeriod.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNavigation.setAdapter(dataAdapterPeriod);
        spinnerNavigation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String item = parent.getItemAtPosition(pos).toString();
                codePeriodSelected = hashMapMenusPeriod.get(item);
                periodSelected = item;
                loadProductivity(codePeriodSelected, codeSortingSelected);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // DO NOTHING
            }
        });
        Spinner spinnerSorting = findViewById(R.id.spinner_sorting);
        ArrayAdapter<String> dataAdapterSorting = new ArrayAdapter<>(ProductivityWorkflowActivity.this,
            android.R.layout.simple_spinner_item, sortingOptions);
        dataAdapterSorting.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSorting.setAdapter(dataAdapterSorting);
        spinnerSorting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                String item = parent.getItemAtPosition(pos).toString();
                // The code is kept in the field so later loads and the buttons reuse it; sorting
                // itself works on the groups already loaded.
                codeSortingSelected = hashMapSortingOptions.get(item);
                sortProductivity(codeSortingSelected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // DO NOTHING
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        viewLoading = findViewById(R.id.view_loading);
        layoutProductivityError = findViewById(R.id.layout_productivity_error);
        textMessageError = findViewById(R.id.text_message_error);
        layoutSelectPeriod = findViewById(R.id.layout_productivity_select_period);
        adapter = new ProductivityWorkflowDataAdapter(groupList, ProductivityWorkflowActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Retry and the floating button both reload with the stored period and sort codes, so they
        // repeat the last request.
        findViewById(R.id.button_try_again_error).setOnClickListener(
            v -> loadProductivity(codePeriodSelected, codeSortingSelected));
        Utils.prepareActionBar(toolbar, this, getResources()
            .getString(R.string.productivity));
        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> loadProductivity(codePeriodSelected, codeSortingSelected));
    }

    /**
     * The placeholder comes first, so it is the spinner's initial entry; today, yesterday, current
     * week and last 7 days follow with their period codes.
     */
    private void loadMenuPeriods() {
        String menuName = getString(R.string.select_period);
        menusPeriod.add(menuName);
        hashMapMenusPeriod.put(menuName, CODE_PERIOD_NONE);
        menuName = getString(R.string.today);
        menusPeriod.add(menuName);
        hashMapMenusPeriod.put(menuName, CODE_PERIOD_TODAY);
        menuName = getString(R.string.yesterday);
        menusPeriod.add(menuName);
        hashMapMenusPeriod.put(menuName, CODE_PERIOD_YESTERDAY);
        menuName = getString(R.string.current_week);
        menusPeriod.add(menuName);
        hashMapMenusPeriod.put(menuName, CODE_PERIOD_CURRENT_WEEK);
        menuName = getString(R.string.last_7_days);
        menusPeriod.add(menuName);
        hashMapMenusPeriod.put(menuName, CODE_PERIOD_LAST_7_DAYS);
    }

    /**
     * Labels are added with codes 0 to 3 in order, so each spinner position equals its sort code;
     * sortProductivity treats 0 and 1 as alphabetical and 2 and 3 as by execution percent.
     */
    private void loadSortingOptions() {
        String menuName = getString(R.string.code_sort_a_z);
        sortingOptions.add(menuName);
        hashMapSortingOptions.put(menuName, 0);
        menuName = getString(R.string.code_sort_z_a);
        sortingOptions.add(menuName);
        hashMapSortingOptions.put(menuName, 1);
        menuName = getString(R.string.code_sort_productivity_asc);
        sortingOptions.add(menuName);
        hashMapSortingOptions.put(menuName, 2);
        menuName = getString(R.string.code_sort_productivity_desc);
        sortingOptions.add(menuName);
        hashMapSortingOptions.put(menuName, 3);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(ProductivityGroup productivityGroup) {
        Intent intent = new Intent(ProductivityWorkflowActivity.this, ProductivityUsersActivity.class);
        Bundle extras = new Bundle();
        ProductivityDataBundle dataBundle = prepareDataBundle(productivityGroup);
        // The user list is cast to Serializable so it can travel in the Bundle; the receiver casts
        // it back to a list of ProductivityUser.
        extras.putSerializable("ProductivityUser", (Serializable) productivityGroup.getUsers());
        extras.putSerializable("ProductivityDataBundle", dataBundle);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Copies the current period code and label plus the group's description, code and service
     * request type id into a new bundle; the user fields stay unset until the users screen fills
     * them.
     */
    private ProductivityDataBundle prepareDataBundle(ProductivityGroup productivityGroup) {
        ProductivityDataBundle dataBundle = new ProductivityDataBundle();
        dataBundle.setCodePeriodSelected(codePeriodSelected);
        dataBundle.setPeriodSelected(periodSelected);
        dataBundle.setWorkflowDescription(productivityGroup.getDescription());
        dataBundle.setWorkflowCode(productivityGroup.getCode());
        dataBundle.setWorkflowId(productivityGroup.getServiceRequestTypeId());
        return dataBundle;
    }

    /**
     * The NONE code returns before any request and only shows the prompt, leaving earlier groups
     * in the list; otherwise the prompt and error panel are hidden and the loading view stays
     * visible until either callback hides it.
     */
    private void loadProductivity(Integer codePeriodOption, Integer codeSorting) {
        if (codePeriodOption.equals(CODE_PERIOD_NONE)) {
            layoutSelectPeriod.setVisibility(View.VISIBLE);
            return;
        }
        viewLoading.setVisibility(View.VISIBLE);
        layoutSelectPeriod.setVisibility(View.GONE);
        layoutProductivityError.setVisibility(View.GONE);
        // Results arrive through the listener: success replaces groupList, while error leaves the
        // existing groups in place and shows the error panel.
        RestWebserviceProductivity.getProductivity(codePeriodOption,
            new HttpResponseListener<RestWebserviceProductivity.ResponseEnveloper>() {

                @Override
                public void success(RestWebserviceProductivity.ResponseEnveloper response) {
                    viewLoading.setVisibility(View.GONE);
                    // An empty result shows "no record found" and clears the previous groups from
                    // the list, so no older rows stay visible behind the message.
                    if (response.getProductivities().isEmpty()) {
                        groupList.clear();
                        adapter.notifyDataSetChanged();
                        textMessageError.setText(R.string.no_record_found);
                        layoutProductivityError.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Replaces the old groups entirely, then sorts with the sort code captured
                    // when this load started.
                    groupList.clear();
                    groupList.addAll(response.getProductivities());
                    sortProductivity(codeSorting);
                    groupList.sort(ProductivityGroup.getAlphabeticalComparator(codeSortingSelected));
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(String message) {
                    // Every failure shows the same login error text; the message argument is not
                    // displayed.
                    viewLoading.setVisibility(View.GONE);
                    textMessageError.setText(R.string.message_login_error);
                    layoutProductivityError.setVisibility(View.VISIBLE);
                }
            }
        );
    }

    /**
     * Chooses a comparator from the code: 0 and 1 both use the alphabetical comparator, which
     * receives the codeSortingSelected field, while 2 and 3 sort by execution percent ascending
     * and descending. Any other code keeps the current order, and the adapter is refreshed in
     * every case.
     */
    private void sortProductivity(Integer codeSorting) {
        switch (codeSorting) {
            case 0:
            case 1:
                groupList.sort(ProductivityGroup.getAlphabeticalComparator(codeSortingSelected));
                break;
            case 2:
                groupList.sort(ProductivityGroup.getComparatorExecutionPercentAscendant());
                break;
            case 3:
                groupList.sort(ProductivityGroup.getComparatorExecutionPercentDescendant());
                break;
            default:
                // DO NOTHING
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the shared groupList; it keeps the list reference and reports clicks through
     * OnClickDetail.
     */
    public class ProductivityWorkflowDataAdapter
        extends RecyclerView.Adapter<ProductivityWorkflowDataAdapter.MyViewHolder> {

        private final List<ProductivityGroup> dataList;
        private final OnClickDetail onClickDetail;

        /**
         * Looks up the item layout's views once per holder, so binding does not search the view
         * tree again.
         */
        public static class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textViewProduced, textViewEstimated, textViewMemberNumber;
            public TextView textViewProductivity, textViewModelName, textViewDescription;
            public TextView textViewThereIsNewVersionForThisWorkflow;
            public TextView textViewAverageProductivity;
            public ProgressBar progressBar;
            public Button buttonDetails;

            public MyViewHolder(View view) {
                super(view);
                textViewProductivity = view.findViewById(R.id.text_view_productivity);
                textViewModelName = view.findViewById(R.id.text_view_model_name);
                textViewThereIsNewVersionForThisWorkflow = view.findViewById(R.id.text_view_there_is_new_version);
                textViewDescription = view.findViewById(R.id.text_view_model_description);
                textViewEstimated = view.findViewById(R.id.text_view_estimated);
                textViewProduced = view.findViewById(R.id.text_view_executed);
                textViewMemberNumber = view.findViewById(R.id.text_view_number_of_members);
                textViewAverageProductivity = view.findViewById(R.id.text_view_average_per_user);
                progressBar = view.findViewById(R.id.progress_bar_productivity);
                buttonDetails = view.findViewById(R.id.button_details);
            }
        }

        public ProductivityWorkflowDataAdapter(List<ProductivityGroup> list, OnClickDetail onClickDetail) {
            this.dataList = list;
            this.onClickDetail = onClickDetail;
        }

        @Override
        public ProductivityWorkflowDataAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.productivity_workflow_item, parent, false);

            return new ProductivityWorkflowDataAdapter.MyViewHolder(itemView);
        }

        /**
         * Fills one workflow row from the group and its summary; the new-version notice, colours
         * and click listener are set again on every bind because holders are recycled.
         */
        @Override
        public void onBindViewHolder(ProductivityWorkflowDataAdapter.MyViewHolder holder, int position) {
            ProductivityGroup productivityData = dataList.get(position);
            ProductivityGroupSummary summary = productivityData.getSummary();

            holder.textViewEstimated.setText(String.valueOf(summary.getEstimated()));
            holder.textViewProduced.setText(String.valueOf(summary.getExecuted()));
            holder.textViewMemberNumber.setText(String.valueOf(summary.getTeamMembers()));
            holder.textViewAverageProductivity.setText(String.valueOf(summary.getExecutedAveragePerUser()));
            // The raw percent gets a percent sign appended, so 60 is shown as 60%.
            String productivity = summary.getExecutionPercent() + "%";
            holder.textViewProductivity.setText(productivity);
            // A description carrying the new-version marker shows the notice and is displayed with
            // that marker text removed; otherwise the notice is hidden.
            String description = productivityData.getDescription();
            if (WorkflowUtil.isThereNewVersionForThisWorkflow(description)) {
                holder.textViewThereIsNewVersionForThisWorkflow.setVisibility(View.VISIBLE);
                description = WorkflowUtil.removeNewVersionTextOfWorkflowName(description);
            } else {
                holder.textViewThereIsNewVersionForThisWorkflow.setVisibility(View.GONE);
            }
            holder.textViewModelName.setText(description);
            // The view named for the description shows the workflow code, while the model-name
            // view above shows the description.
            holder.textViewDescription.setText(productivityData.getCode());

            int estimated = summary.getEstimated();
            int executed = summary.getExecuted();
            ProgressBar progressBar = holder.progressBar;
            // The bar's scale is the estimated count: with estimated 40 and executed 10 it is a
            // quarter full, and ProgressBar clamps a progress above the maximum to full.
            progressBar.setMax(estimated);
            progressBar.setProgress(executed);

            // The listener captures this row's group, so the callback receives the item bound here
            // even after the list is re-sorted.
            holder.buttonDetails.setOnClickListener(v -> onClickDetail.onClick(productivityData));

            int colorResId;
            // Levels 0, 1 and 2 pick the high, normal and low colours and any other level the none
            // colour; colorResId holds the resolved colour value, which tints both the percent
            // text and the bar.
            switch (summary.getProductivityLevel()) {
                case 0:
                    colorResId = ContextCompat.getColor(ProductivityWorkflowActivity.this.getBaseContext(), R.color.high_production);
                    break;
                case 1:
                    colorResId = ContextCompat.getColor(ProductivityWorkflowActivity.this.getBaseContext(), R.color.normal_production);
                    break;
                case 2:
                    colorResId = ContextCompat.getColor(ProductivityWorkflowActivity.this.getBaseContext(), R.color.low_production);
                    break;
                default:
                    colorResId = ContextCompat.getColor(ProductivityWorkflowActivity.this.getBaseContext(), R.color.none_production);
                    break;
            }
            holder.textViewProductivity.setTextColor(colorResId);
            holder.progressBar.setProgressTintList(ColorStateList.valueOf(colorResId));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}

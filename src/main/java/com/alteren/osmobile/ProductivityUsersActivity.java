/*
 * Shows the users of one workflow with their estimated and executed counts and a colour-coded
 * productivity bar, and lets the list be re-sorted. onCreate reads the user list and a
 * ProductivityDataBundle from the launching intent's extras, copies the users into
 * userProductivityData and binds that list through the inner adapter. The sort spinner reorders
 * the same list in place and refreshes the adapter. Pressing a row's details button calls back
 * into this activity's onClick, which writes the chosen user's id and name onto the shared
 * dataBundle and opens ProductivityUserDetailActivity with it. The extras keys match those
 * ProductivityWorkflowActivity.onClick writes.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.flow.productivity.ProductivityDataBundle;
import com.alteren.osmobile.flow.productivity.ProductivityUserDetailActivity;
import com.alteren.osmobile.model.ProductivityUser;
import com.alteren.osmobile.util.WorkflowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the adapter's OnClickUserDetail, so each row's details button ends up in onClick below.
 */
public class ProductivityUsersActivity extends AppCompatActivity implements OnClickUserDetail {

    /**
     * Owned by this activity and handed to the adapter by reference, so sorting it in place and
     * then calling notifyDataSetChanged is how the rows are reordered.
     */
    private final List<ProductivityUser> userProductivityData = new ArrayList<>();
    private UserProductivityAdapter adapter;
    /**
     * Sort labels in spinner order; the map below turns a selected label back into its code, so
     * labels must be distinct or a later put overwrites an earlier code.
     */
    private final List<String> sortingOptions = new ArrayList<>();
    private final HashMap<String, Integer> hashMapSortingOptions = new HashMap<>();
    /**
     * Last sort code chosen; starts at 0, the code of the first spinner entry.
     */
    private Integer codeSortingSelected = 0;
    /**
     * Received from the caller and reused for every detail launch, so each onClick overwrites the
     * user fields left by the previous one.
     */
    private ProductivityDataBundle dataBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productivity_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run before the spinner adapter is built, because that adapter displays
        // sortingOptions as it stands at that moment.
        loadSortingOptions();
        Spinner spinnerSorting = findViewById(R.id.spinner_sorting);
        ArrayAdapter<String> dataAdapterSorting = new ArrayAdapter<>(ProductivityUsersActivity.this,
            android.R.layout.simple_spinner_item, sortingOptions);
        dataAdapterSorting.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSorting.setAdapter(dataAdapterSorting);
        // A spinner reports its initially shown entry as a selection once laid out, so the list is
        // sorted with code 0 without any user action.
        spinnerSorting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                String item = parent.getItemAtPosition(pos).toString();
                // Looks the displayed label up in the map; the resulting code is kept in the field
                // and applied at once.
                codeSortingSelected = hashMapSortingOptions.get(item);
                sortProductivityUser(codeSortingSelected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // DO NOTHING
            }
        });
        TextView textViewSelectedWorkflow = findViewById(R.id.text_view_selected_workflow);
        TextView textViewSelectedWorkflowDescription = findViewById(R.id.text_view_selected_workflow_description);
        TextView textViewThereIsNewVersionForThisWorkflow = findViewById(R.id.text_view_there_is_new_version);
        Bundle extras = getIntent().getExtras();
        // Unchecked cast of the serialized user list; ProductivityWorkflowActivity puts the
        // group's users under this key.
        List<ProductivityUser> productivityUserExtra = (List<ProductivityUser>) extras.getSerializable("ProductivityUser");
        dataBundle = (ProductivityDataBundle) extras.getSerializable("ProductivityDataBundle");

        // Falls back to an empty workflow code when no bundle arrived.
        String code = dataBundle != null ? dataBundle.getWorkflowCode() : "";
        textViewSelectedWorkflow.setText(code);
        String description = dataBundle.getWorkflowDescription();
        // A description carrying the new-version marker shows the notice and is displayed with
        // that marker text removed; otherwise the notice is hidden.
        if (WorkflowUtil.isThereNewVersionForThisWorkflow(description)) {
            textViewThereIsNewVersionForThisWorkflow.setVisibility(View.VISIBLE);
            description = WorkflowUtil.removeNewVersionTextOfWorkflowName(description);
        } else {
            textViewThereIsNewVersionForThisWorkflow.setVisibility(View.GONE);
        }
        textViewSelectedWorkflowDescription.setText(description);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Copies the received users into the field list the adapter reads, so later sorts act on
        // this list and not on the one taken from the extras.
        userProductivityData.addAll(productivityUserExtra);
        adapter = new UserProductivityAdapter(userProductivityData, ProductivityUsersActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Sets up the toolbar with an empty title.
        Utils.prepareActionBar(toolbar, this, "");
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

    /**
     * Adds the four labels with codes 0, 1, 2 and 3 in the order they are added, so each spinner
     * position equals its sort code.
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
    public void onClick(ProductivityUser productivityUser) {
        Intent intent = new Intent(ProductivityUsersActivity.this, ProductivityUserDetailActivity.class);
        Bundle extras = new Bundle();
        // The chosen user's id and name are written into the shared bundle before it is serialized
        // into the extras, so the detail screen receives workflow, period and user together.
        dataBundle.setUserId(productivityUser.getId());
        dataBundle.setUserName(productivityUser.getName());
        extras.putSerializable("ProductivityDataBundle", dataBundle);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Sorts the shared list in place with the comparator ProductivityUser returns for the code,
     * then redraws every row, since any position may have moved.
     */
    private void sortProductivityUser(Integer codeSorting) {
        userProductivityData.sort(ProductivityUser.getComparator(codeSorting));
        adapter.notifyDataSetChanged();
    }

    /**
     * Inner adapter so it can reach the activity's context for colours; it reads the list it was
     * given by reference and never copies it.
     */
    class UserProductivityAdapter
        extends RecyclerView.Adapter<UserProductivityAdapter.MyViewHolder> {

        private final List<ProductivityUser> dataList;
        private final OnClickUserDetail onClickUserDetail;

        /**
         * Looks up the item layout's views once per holder, so binding does not search the view
         * tree again.
         */
        public static class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textViewName, textViewUserName, textViewEstimated, textViewProduced, textViewProductivity;
            public ProgressBar progressBar;
            public Button buttonDetails;

            public MyViewHolder(View view) {
                super(view);
                textViewName = view.findViewById(R.id.text_view_name);
                textViewUserName = view.findViewById(R.id.text_view_user_name);
                textViewEstimated = view.findViewById(R.id.text_view_estimated);
                textViewProduced = view.findViewById(R.id.text_view_executed);
                textViewProductivity = view.findViewById(R.id.text_view_productivity);
                progressBar = view.findViewById(R.id.progress_bar_productivity);
                buttonDetails = view.findViewById(R.id.button_details);
            }
        }

        public UserProductivityAdapter(List<ProductivityUser> list, OnClickUserDetail onClickUserDetail) {
            this.dataList = list;
            this.onClickUserDetail = onClickUserDetail;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.productivity_user_item, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Fills one user row; because holders are recycled, texts, bar, colours and the click
         * listener are all set again on every bind.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ProductivityUser productivityUser = dataList.get(position);

            holder.textViewName.setText(productivityUser.getName());
            holder.textViewUserName.setText(productivityUser.getUserName());
            holder.textViewEstimated.setText(String.valueOf(productivityUser.getEstimated()));
            // The raw percent value gets a percent sign appended, so 85 is shown as 85%.
            String productivity = productivityUser.getExecutionPercent() + "%";
            holder.textViewProductivity.setText(productivity);
            holder.textViewProduced.setText(String.valueOf(productivityUser.getExecuted()));

            ProgressBar progressBar = holder.progressBar;
            // The bar's scale is the estimated count: with estimated 20 and executed 15 it is
            // three quarters full, and ProgressBar clamps a progress above the maximum to full.
            progressBar.setMax(productivityUser.getEstimated());
            progressBar.setProgress(productivityUser.getExecuted());

            int colorResId;
            // Levels 0, 1 and 2 pick the high, normal and low colours and any other level falls to
            // the none colour; ContextCompat.getColor returns the resolved colour value that
            // colorResId then holds.
            switch (productivityUser.getProductivityLevel()) {
                case 0:
                    colorResId = ContextCompat.getColor(ProductivityUsersActivity.this.getBaseContext(), R.color.high_production);
                    break;
                case 1:
                    colorResId = ContextCompat.getColor(ProductivityUsersActivity.this.getBaseContext(), R.color.normal_production);
                    break;
                case 2:
                    colorResId = ContextCompat.getColor(ProductivityUsersActivity.this.getBaseContext(), R.color.low_production);
                    break;
                default:
                    colorResId = ContextCompat.getColor(ProductivityUsersActivity.this.getBaseContext(), R.color.none_production);
                    break;
            };
            holder.textViewProductivity.setTextColor(colorResId);
            // The same colour tints the bar through a single-colour ColorStateList, so text and
            // bar always match.
            holder.progressBar.setProgressTintList(ColorStateList.valueOf(colorResId));

            // The listener captures this row's user object, so the callback receives the item
            // bound here even if the list is later re-sorted.
            holder.buttonDetails.setOnClickListener(v -> onClickUserDetail.onClick(productivityUser));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}

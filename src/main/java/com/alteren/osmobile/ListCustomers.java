/*
 * Lists the customers passed in through the intent extras, lets the user search them, and routes
 * each customer to other screens. An AsyncTask shows the progress view, reads the list from the
 * extras and hands it to CustomerAdapter. The adapter keeps a full copy of the list so the search
 * view can filter it without case. Row buttons call back into this activity through
 * CustomerClickListener to open OfflineModelList or OSSearch with the customer, or CustomerEntry
 * to view or edit it. A plain row tap either returns the customer to the caller, when the activity
 * was launched with set_result_activity 1, or toggles that row's action area.
 */
package com.alteren.osmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.communication.RestWebServiceCustomer;
import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class ListCustomers extends AppCompatActivity implements CustomerClickListener {
    /**
     * Bundle key telling CustomerEntry whether to open in edit mode (true) or view mode (false).
     */
    public static final String EDIT_CUSTOMER_PARAM = "edit_customer";
    protected CustomerAdapter customerAdapter;
    protected RecyclerView recyclerView;
    private View progressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_list_two);
        progressBar = findViewById(R.id.progress_bar);

        Utils.prepareActionBar((Toolbar) findViewById(R.id.tool_bar), this, getTitle().toString());

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // The adapter starts with no items; AsyncTaskLoadCustomer supplies them later through
        // setItems.
        customerAdapter = new CustomerAdapter(getApplicationContext(), null, this);
        recyclerView.setAdapter(customerAdapter);

        loadCustomers();
    }

    protected void loadCustomers() {
        // Each call creates a new task, because an AsyncTask instance can only be executed once.
        new AsyncTaskLoadCustomer(this).execute();
    }

    /**
     * Expects a non-null list, and runs after each load so the empty view matches the result.
     */
    private void showEmptyViewIfNecessary(List<Customer> items) {
        View viewEmpty = findViewById(R.id.view_empty);

        if(items.isEmpty()){
            viewEmpty.setVisibility(View.VISIBLE);
        }else{
            viewEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickCreateOS(Customer customer) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("Customer", customer);
        // The customer is parcelled under "Customer", and this list closes once the new screen has
        // started.
        sendCostumerToNextScreenAndFinish(OfflineModelList.class, bundle);
    }


    @Override
    public void onClickEditCustomer(Customer customer) {
        showCustomer(customer, true);
    }

    @Override
    public void onClickViewCustomer(Customer customer) {
        showCustomer(customer, false);
    }

    /**
     * Edit and view open the same CustomerEntry screen and differ only in the EDIT_CUSTOMER_PARAM
     * flag; this list stays open behind it.
     */
    private void showCustomer(Customer customer, boolean isEdit) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("Customer", customer);
        bundle.putBoolean(EDIT_CUSTOMER_PARAM, isEdit);
        Intent intent = new Intent(this, CustomerEntry.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    public void onClickListOS(Customer customer) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("Customer", customer);
        sendCostumerToNextScreenAndFinish(OSSearch.class, bundle);
    }

    private void sendCostumerToNextScreenAndFinish(Class<? extends Activity> classActivityToGo, final Bundle bundle) {
        sendCustomerToNextScreen(classActivityToGo, bundle);
        // finish runs after startActivity, so the new screen replaces this one on the back stack.
        this.finish();
    }

    private void sendCustomerToNextScreen(Class<? extends Activity> classActivityToGo, final Bundle bundle) {
        final Intent intent = new Intent(this, classActivityToGo);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    public void onClickItem(Customer customer) {
        // When the caller asked for a result, a tap returns the customer instead of expanding the
        // row.
        if (this.hasToReturnResult()) {
            this.finalizeActivityForResult(this.configureBundle(customer));
        } else {
            // The expanded state is stored on the Customer itself, so it survives view recycling.
            // The full rebind that follows redraws the action area.
            customer.toggleExpand();
            customerAdapter.notifyDataSetChanged();
        }

    }

    private void finalizeActivityForResult(final Bundle bundle) {
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        // Result code 1 carries the chosen customer; other ways of leaving keep the default
        // result.
        this.setResult(1, intent);
        this.finish();
    }

    private Bundle configureBundle(final Customer customer) {
        final Bundle bundle = new Bundle();
        // Stored as Serializable, unlike the Parcelable extras used for navigation, so the caller
        // must read it with getSerializable.
        bundle.putSerializable("Customer", customer);
        return bundle;
    }

    protected boolean hasToReturnResult() {
        final Bundle extras = this.getIntent().getExtras();
        // getInt yields 0 for a missing key, so only an explicit 1 switches the screen to result
        // mode.
        return extras != null && (extras.getInt("set_result_activity") == 1);
    }

    /**
     * Reads the ResponseCustomers object stored under its class simple name. Missing extras or a
     * missing entry throw, and the loading task catches that and turns it into an empty list.
     */
    public List<Customer> getItems() {
        final Intent intent = this.getIntent();
        final Bundle bundle = intent.getExtras();
        final String responseCustomers = RestWebServiceCustomer.ResponseCustomers.class.getSimpleName();
        final RestWebServiceCustomer.ResponseCustomers customers = (RestWebServiceCustomer.ResponseCustomers) bundle.getSerializable(responseCustomers);
        return customers.getCustomers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_list_customer, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Both submitting and each keystroke filter the adapter, and an empty query restores the
        // full list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                customerAdapter.filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                customerAdapter.filter(newText);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // After finishing, the call still falls through to the superclass handler.
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds one row's views. setData rebinds them and rewires the click listeners each time the
     * row is reused.
     */
    static class CustomerViewHolder extends RecyclerView.ViewHolder {
        View viewAnimation;
        TextView textViewClientName;
        TextView textViewGroup;
        TextView textViewClientObservation;
        TextView textViewClientCode;
        TextView textViewCategory;
        TextView textViewCity;
        View itemView;
        CustomerClickListener customerClickListener;
        ImageButton buttonCreateOS;
        ImageButton buttonListOs;
        ImageButton buttonEditCustomer;
        ImageButton buttonViewCustomer;


        private CustomerViewHolder(View itemView, CustomerClickListener customerClickListener) {
            super(itemView);
            this.itemView = itemView;
            this.customerClickListener = customerClickListener;
            buttonCreateOS = itemView.findViewById(R.id.button_create_os_offline);
            buttonListOs = itemView.findViewById(R.id.button_list_os);
            buttonEditCustomer = itemView.findViewById(R.id.edit_customer);
            buttonViewCustomer = itemView.findViewById(R.id.view_customer);
            viewAnimation = itemView.findViewById(R.id.lt_action_button);
            textViewClientName = itemView.findViewById(R.id.text_view_client);
            textViewGroup = itemView.findViewById(R.id.text_view_group);
            textViewClientObservation = itemView.findViewById(R.id.text_view_observation);
            textViewClientCode = itemView.findViewById(R.id.text_view_client_code);
            textViewCategory = itemView.findViewById(R.id.text_view_category);
            textViewCity = itemView.findViewById(R.id.text_view_city);

        }

        private void setData(final Customer customer) {
            textViewClientObservation.setText(customer.getDocument());
            textViewClientName.setText(customer.getName());
            textViewClientCode.setText(customer.getCode());

            if (customer.isExpanded()) {
                viewAnimation.setVisibility(View.VISIBLE);
            } else {
                viewAnimation.setVisibility(View.GONE);
            }

            hideTextViewIfEmpty(customer.getCustomerGroup(), textViewGroup);
            hideTextViewIfEmpty(customer.getCustomerCategory(), textViewCategory);
            // getAddress must not return null; only the city inside it may be blank.
            hideTextViewIfEmpty(customer.getAddress().getCity(), textViewCity);

            // Listeners are replaced on every bind, so each one captures the customer shown now
            // and not the one bound before recycling.
            buttonCreateOS.setOnClickListener(view -> customerClickListener.onClickCreateOS(customer));
            buttonEditCustomer.setOnClickListener(view -> customerClickListener.onClickEditCustomer(customer));
            buttonViewCustomer.setOnClickListener(view -> customerClickListener.onClickViewCustomer(customer));
            buttonListOs.setOnClickListener(view -> customerClickListener.onClickListOS(customer));
            itemView.setOnClickListener(view -> customerClickListener.onClickItem(customer));

        }

        /**
         * Blank means null or whitespace only. Otherwise the view is made visible again, because a
         * recycled row may have hidden it.
         */
        private void hideTextViewIfEmpty(String value, TextView textView) {
            if (value == null || value.trim().isEmpty()) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(value);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * items is what the list shows, and filter rewrites it in place; itemsCopy holds the full set
     * that filtering reads from.
     */
    static class CustomerAdapter extends RecyclerView.Adapter<CustomerViewHolder> {

        private final LayoutInflater mLayoutInflater;
        private List<Customer> items = new ArrayList<>();
        private final CustomerClickListener customerClickListener;
        private List<Customer> itemsCopy = new ArrayList<>();

        public CustomerAdapter(final Context context, final List<Customer> items, CustomerClickListener customerClickListener) {
            this.mLayoutInflater = LayoutInflater.from(context);
            // A null list leaves both items and itemsCopy empty.
            if (items != null) {
                this.items = items;
                this.itemsCopy.addAll(items);
            }
            this.customerClickListener = customerClickListener;
        }

        public void setItems(final List<Customer> items) {
            // Keeps the caller's list as items, so filter clears and refills that same list, while
            // itemsCopy is a separate copy.
            this.items = items;
            this.itemsCopy = new ArrayList<>(items);
            this.notifyDataSetChanged();
        }

        public void addAll(List<Customer> items) {
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        @Override
        public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = this.mLayoutInflater.inflate(R.layout.client_item, parent, false);
            return new CustomerViewHolder(itemView, this.customerClickListener);
        }

        @Override
        public void onBindViewHolder(final CustomerViewHolder holder, final int position) {
            holder.setData(this.items.get(position));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Matches anywhere in Customer.toString(), ignoring case. Example: the query "SIL" becomes
         * "sil" and keeps every customer whose text contains it in any case, while an empty query
         * copies all of itemsCopy back.
         */
        public void filter(String text) {
            // Clearing first means each call rebuilds the shown list from itemsCopy and never
            // narrows the previous result.
            this.items.clear();
            if (text.isEmpty()) {
                this.items.addAll(this.itemsCopy);
            } else {
                final String value = text.toLowerCase();

                for (final Customer customer : this.itemsCopy) {
                    if (customer.toString().toLowerCase().contains(value)) {
                        this.items.add(customer);
                    }
                }
            }
            this.notifyDataSetChanged();
        }

    }

    /**
     * Static, so it reaches the activity only through the listCustomers field.
     */
    private static class AsyncTaskLoadCustomer extends AsyncTask<Void, Void, List<Customer>> {

        ListCustomers listCustomers;

        public AsyncTaskLoadCustomer(ListCustomers listCustomers) {
            this.listCustomers = listCustomers;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (listCustomers == null) {
                return;
            }

            listCustomers.loadProgressBar(true);
        }

        @Override
        protected List<Customer> doInBackground(Void... voids) {
            try {
                if (listCustomers != null) {
                    // Runs on a background thread and only reads the intent extras.
                    return listCustomers.getItems();
                }
            } catch (Exception e) {
                // Any failure, such as missing extras, is reported and replaced with an empty
                // list. onPostExecute then still clears the progress view and shows the empty
                // view.
                FirebaseCrashlyticsUtils.saveException(e);
            }
            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(List<Customer> items) {
            super.onPostExecute(items);

            if (listCustomers == null) {
                return;
            }

            listCustomers.loadProgressBar(false);
            listCustomers.customerAdapter.setItems(items);
            listCustomers.showEmptyViewIfNecessary(items);
        }
    }


    private void loadProgressBar(boolean load){
        if (load){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE, unlike GONE, keeps the progress view's space in the layout.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Shows a customer list that loads its data in pages of twenty as the user scrolls, with an
 * optional text filter, and returns the tapped customer to the calling activity. Scrolling to the
 * last row calls getItems, which reads the next page from the customer repository and moves the
 * shared offset forward. A search or a cancel sets or clears searchQuery, zeroes the offset and
 * calls loadCustomers again, so paging restarts for the new filter.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.persistence.CustomerRepository;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers list with resource paging
 *
 * @see ListCustomers
 */
public class ListCustomersResources extends ListCustomers {

    /**
     * Page size passed to the repository, and also the step by which offset grows after each
     * non-empty page.
     */
    private static final int LIMIT = 20;
    /**
     * Index of the first row of the next page; after three full pages it is 60.
     */
    private int offset = 0;
    private EditText editTextSearch;
    private ViewGroup searchLayout;
    /**
     * An empty string means no filter, so getItems uses the unfiltered repository query.
     */
    private String searchQuery = "";
    /**
     * Static, so one flag is shared by every instance of this activity; while it is set,
     * addMoreItems skips the load.
     */
    private static boolean running = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                try {
                    // Loads more only when the last adapter row is on screen: with 20 rows, that
                    // is when position 19 is visible.
                    if (mLayoutManager.findLastVisibleItemPosition() == customerAdapter.getItemCount() - 1) {
                        addMoreItems();
                    }
                } catch (Exception e) {
                    // Any failure here, such as a layout manager that is not a
                    // LinearLayoutManager, is handed to FirebaseCrashlyticsUtils instead of being
                    // thrown out of the scroll callback.
                    FirebaseCrashlyticsUtils.saveException(e);
                }
            }
        });
        // bind search view
        searchLayout = findViewById(R.id.search_layout);
        editTextSearch = findViewById(R.id.edit_text_search);
        // consumes the search action
        findViewById(R.id.button_search).setOnClickListener(view -> {
            // The query is read only when the button is pressed, not while the user types.
            searchQuery = editTextSearch.getText().toString();
            resetSearch();
        });
        // cancel the search action
        findViewById(R.id.button_cancel).setOnClickListener(view -> {
            editTextSearch.setText("");
            searchQuery = "";
            resetSearch();
        });
    }

    /**
     * @param menu The options menu in which the menu is placed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    /**
     * With the search icon, it expands and collapses the search menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // toggle search menu
        if (item.getItemId() == R.id.action_search) {
            // Each tap on the search icon flips the search panel between shown and gone.
            if(searchLayout.getVisibility() == View.GONE) {
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                searchLayout.setVisibility(View.GONE);
            }
        }
        // The base class still receives every item, including the search icon.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds more items on scrolled
     */
    private void addMoreItems() {
        if(!running) {
            running = true;
            // Fetches the next page and appends it to the rows already shown; an empty page adds
            // nothing.
            List<Customer> customers = getItems();
            customerAdapter.addAll(customers);
            running = false;
        }
    }

    /**
     *
     * @param customer Item clicked
     */
    @Override
    public void onClickItem(Customer customer) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // OSSearch.onActivityResult reads the customer back with getSerializable under this same
        // "Customer" key.
        bundle.putSerializable("Customer", customer);//Put customer object on Bundle
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Retrieves items from repository
     */
    @Override
    public List<Customer> getItems() {
        CustomerRepository customerRepository = RepositoryFactory.getInstance().createCustomerRepository();
        List<Customer> customerList = new ArrayList<>();
        try {
            if(searchQuery.isEmpty()) {
                customerList = customerRepository.getCustomersPagination(LIMIT, offset);
            } else {
                customerList = customerRepository.getCustomersPagination(searchQuery, LIMIT, offset);
            }
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
        // Offset moves forward only when rows came back, so scrolling at the end of the data asks
        // for the same offset again instead of skipping past it.
        if(!customerList.isEmpty()) {
            offset += LIMIT;
        }
        return customerList;
    }

    /**
     * Forces the keyboard to close for layout update
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Resets search form and elements
     */
    private void resetSearch() {
        // Zeroed before loadCustomers so that paging for the new filter starts from the first row.
        offset = 0;
        loadCustomers();
        searchLayout.setVisibility(View.GONE);
        closeKeyboard();
    }
}

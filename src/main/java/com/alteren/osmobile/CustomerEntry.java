/*
 * Hosts one customer fragment under a toolbar built in code. When the intent carries a Location it
 * uses the map-registration fragment, otherwise the plain entry fragment. onCreate adds the
 * fragment only on first creation. onPostCreate then starts a background reverse-geocoding job for
 * the map point. Its result comes back on the main thread through a ResultReceiver and goes into
 * the fragment only if that fragment is still there with a view. The toolbar title is the passed
 * customer's name when it has one.
 */
package com.alteren.osmobile;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.service.FetchAddressWorker;
import com.alteren.osmobile.service.FetchAddressWorkerHelper;
import com.alteren.osmobile.ui.screens.CustomerEntryFragment;
import com.alteren.osmobile.ui.screens.CustomerEntryFromMapsFragment;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

/**
 * Screen around CustomerEntryFragment: views or edits a customer from ListCustomers ("Customer"
 * and "edit_customer" extras), or registers one at a point chosen on the map ("Location" extra),
 * in which case the saved customer goes back to the map as the result.
 */
public class CustomerEntry extends BaseActivityAlteRen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no layout with a toolbar and a fragment container, so the screen builds one.
        // The fragment looks the toolbar up by m_tool_bar for its menu.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.m_tool_bar);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        Utils.prepareActionBar(toolbar, this, getScreenTitle());

        // After a recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second fragment in the same container.
        if (savedInstanceState == null) {
            Fragment fragment = isFromMap() ? new CustomerEntryFromMapsFragment() : new CustomerEntryFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    /** After onStart, when the fragment's fields exist to take the address. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The saved-state check keeps a rotation from starting a second address lookup for the
        // same point.
        if (savedInstanceState == null && isFromMap()) {
            fetchAddressOfLocation();
        }
    }

    /**
     * Registration at a map point: the point's reverse-geocoded address fills the address fields
     * of CustomerEntryFromMapsFragment, which returns the saved customer to the map.
     */
    private void fetchAddressOfLocation() {
        // Only reached when isFromMap returned true, so the extras and the Location are both
        // present here.
        Location location = getIntent().getExtras().getParcelable("Location");
        // Posting to the main looper makes onReceiveResult run on the UI thread, where the
        // fragment and its views may be touched.
        ResultReceiver resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // The fragment is looked up when the result arrives rather than captured, because
                // it may have been replaced or lost its view while the lookup ran; any other
                // result code leaves the address fields as they are.
                if (resultCode == FetchAddressWorker.SUCCESS_RESULT && fragment instanceof CustomerEntryFromMapsFragment && fragment.getView() != null) {
                    ((CustomerEntryFromMapsFragment) fragment).loadAddress(resultData.getParcelable(FetchAddressWorker.RESULT_ADDRESS_KEY));
                }
            }
        };
        try {
            FetchAddressWorkerHelper.enqueueFetchAddressWork(this, location.getLatitude(), location.getLongitude(), resultReceiver);
        } catch (Exception e) {
            // Without the lookup the user types the address.
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen, returning to whichever screen started
        // it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isFromMap() {
        Bundle extras = getIntent().getExtras();
        // A Location extra alone decides the map mode; a missing extras bundle counts as not from
        // the map.
        return extras != null && extras.getParcelable("Location") != null;
    }

    /**
     * The customer's name when one is shown, otherwise the new-customer title.
     */
    private String getScreenTitle() {
        Bundle extras = getIntent().getExtras();
        Customer customer = extras != null ? extras.getParcelable("Customer") : null;
        // A null or empty name falls back to the fixed title; for example a Customer whose name is
        // "" gets title_tab_customer_entry.
        if (customer != null && customer.getName() != null && !customer.getName().isEmpty()) {
            return customer.getName();
        }
        return getString(R.string.title_tab_customer_entry);
    }
}

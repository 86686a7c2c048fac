/*
 * Shows the customers screen as two swipeable tabs, one for search and one for entry, under a
 * toolbar titled with the customers string. onCreate sets up the toolbar, gives the ViewPager its
 * adapter, and only then hands the pager to the SlidingTabLayout. The adapter maps pager positions
 * to fragments and title resources through the POSITION_ constants. Selecting the toolbar's home
 * button finishes the activity.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alteren.osmobile.ui.components.SlidingTabLayout;
import com.alteren.osmobile.ui.screens.CustomerEntryFragment;
import com.alteren.osmobile.ui.screens.CustomerSearchFragment;

public class CustomerSearchTabHost extends BaseActivityAlteRen {
	

	public static final String CUSTOMER_RESULT_ACTIVITY = "set_result_activity";
	public static final int CUSTOMER_SET_RESULT_ACTIVITY = 1;
	/**
	 * getItem switches on these positions, and titleArray lists the tab titles in the same order,
	 * so reordering one requires reordering the other.
	 */
	public static final int POSITION_FRAGMENT_CUSTOMER_SEARCH = 0;
	public static final int POSITION_FRAGMENT_CUSTOMER_ENTRY = 1;
	
	private Toolbar toolbar;
	private SlidingTabLayout slidingTabLayout;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_main_material_design);
		toolbar = (Toolbar) findViewById(R.id.m_tool_bar);
		Utils.prepareActionBar(toolbar, this, this.getResources().getString(R.string.customers));
		slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slideTab);
		viewPager = (ViewPager) findViewById(R.id.vp_tabs);
		slidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.accent_color));

		slidingTabLayout.setTextColor(R.color.white);
		// Runs before setViewPager below, so the pager already has its adapter when the tab strip
		// receives it.
		createTabAccordingWithBundle();
		slidingTabLayout.setDistributeEvenly(true);
		slidingTabLayout.setViewPager(viewPager);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		// Returns true for every item, so any menu event counts as handled even though only the
		// home case acts on it.
		return true;
	}

	private void createTabAccordingWithBundle() {
		TabsCustomerAdapter adapter = createTabsCustomerAdapter();
		viewPager.setAdapter(adapter);
	}

	private TabsCustomerAdapter createTabsCustomerAdapter() {
		return new TabsCustomerAdapter(getSupportFragmentManager(),this);
	}

	/**
	 * Builds a new fragment for each position and reads each tab title from a resource id. The tab
	 * count comes from titleArray, so adding a tab means adding both a title entry and a case in
	 * getItem.
	 */
	private class TabsCustomerAdapter extends FragmentPagerAdapter {

		private Context mContext;
		int[]titleArray = new int[]{R.string.title_tab_customer_search,R.string.title_tab_customer_entry};

		public TabsCustomerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.mContext = context;
		}


		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case POSITION_FRAGMENT_CUSTOMER_SEARCH:
				return new CustomerSearchFragment();
			case POSITION_FRAGMENT_CUSTOMER_ENTRY:
				return new CustomerEntryFragment();
			}
			// Any position outside the two cases yields null; getCount limits the pager to
			// positions 0 and 1.
			return null;			
		}

		@Override
		public int getCount() {
            return titleArray.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mContext.getString(titleArray[position]);
		}

	}


}

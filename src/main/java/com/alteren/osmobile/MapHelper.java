package com.alteren.osmobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Map instructions shown as a page slider
 */
public class MapHelper extends FragmentActivity {
    /**
     * The argument key for the page number a fragment represents.
     */
    public static final String ARG_PAGE = "page";
    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next wizard steps.
     */
    private ViewPager viewPager;
    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        // Instantiate a ViewPager and a PagerAdapter.
        viewPager = (ViewPager) findViewById(R.id.pager);
        // true draws pages in reverse order so the outgoing page stays beneath the incoming one.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Watch for page changes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Invalidate the menu to update the action item locations.
                supportInvalidateOptionsMenu();
            }
        });

    }

    /**
     * System calls this method when creating the options menu for this activity.  We return true
     * to indicate that we want the menu to be shown.
     *
     * @param menu The options menu in which the menu is placed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflate menu items for this activity.
        getMenuInflater().inflate(R.menu.activity_screen_slide, menu);

        // Add either a "next" or "finish" button to the action bar, depending on which page
        // is currently selected.
        MenuItem previousItem = menu.findItem(R.id.action_previous);
        // Previous is disabled on the first page.
        previousItem.setEnabled(viewPager.getCurrentItem() > 0);

        // On page 3 of 4 (index 3 = count - 1) the title switches to finish.
        int actionTitle = (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) ?
                R.string.action_finish : R.string.action_next;
        // Added in code rather than from the menu resource so its title can change per page.
        MenuItem nextItem = menu.add(Menu.NONE, R.id.action_next, Menu.NONE, actionTitle);

        nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }

    /**
     * System calls this method whenever an action bar action is selected.
     *
     * @param item The selected item.
     * @return true if the item was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // finish the activity if close button is pressed.
            finish();
            return true;
        } else if (itemId == R.id.action_previous) {
            // Go to the previous step in the wizard. If there is no previous step,
            // setCurrentItem will do nothing.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            return true;

        } else if (itemId == R.id.action_next) {
            // Advance to the next step in the wizard, or finish on the last page.
            nextOrFinishAction();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void nextOrFinishAction() {
        if (isLastPage()) {
            finish();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    private boolean isLastPage() {
        // True when the current index is NUM_PAGES - 1, index 3.
        return viewPager.getCurrentItem() == pagerAdapter.getCount() - 1;
    }

    /**
     * Creates the screen slides
     */
    public ScreenSlidePageFragmentLeo createScreenSlidePage(int pageNumber) {
        ScreenSlidePageFragmentLeo fragment = new ScreenSlidePageFragmentLeo();
        Bundle arguments = new Bundle();
        // The page number travels in the arguments so it survives fragment recreation by the state
        // adapter.
        arguments.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * A simple pager adapter that represents 4 {@link ScreenSlidePageFragmentLeo} objects, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The number of pages (wizard steps) to show.
         */
        private static final int NUM_PAGES = 4;

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment for each position; the state adapter saves and restores it by
            // position.
            return createScreenSlidePage(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

    }

    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Example: at position 0.5, scaleFactor is 0.85, so on a 1000 px tall page
                // vertMargin is 75 px.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // Shifts the shrunken page back toward the centre so the gap between pages
                    // does not widen as it scales.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * A fragment showing the instruction layout for a single page.
     */
    public static class ScreenSlidePageFragmentLeo extends Fragment {
        /**
         * The fragment page number
         */
        private int mPageNumber;

        public ScreenSlidePageFragmentLeo() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires arguments from createScreenSlidePage; a fragment created without them fails
            // here.
            mPageNumber = getArguments().getInt(ARG_PAGE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup rootView = null;
            // Only pages 0 to 3 have a layout; any other number returns null and shows no view.
            switch (mPageNumber) {
                case 0:
                    rootView = (ViewGroup) inflater.inflate(
                            R.layout.centralize_instruction, container, false);
                    break;
                case 1:
                    rootView = (ViewGroup) inflater.inflate(
                            R.layout.search_instruction_layout, container, false);
                    break;
                case 2:
                    rootView = (ViewGroup) inflater.inflate(
                            R.layout.click_and_hold_instruction, container, false);
                    break;
                case 3:
                    rootView = (ViewGroup) inflater.inflate(
                            R.layout.execute_os_instruction, container, false);
                    break;
                default:
                    break;
            }
            return rootView;
        }

    }

}

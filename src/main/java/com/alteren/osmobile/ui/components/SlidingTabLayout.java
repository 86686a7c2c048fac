/*
 * Shows a ViewPager's pages as a row of tappable titles that scrolls sideways. setViewPager
 * registers one listener on the pager and builds the tabs into SlidingTabStrip, the single child
 * this scroll view holds. While the pager is swiped, onPageScrolled moves both the strip's
 * indicator and this view's scroll position by the swipe fraction; a tap or setCurrentItem is
 * handled in onPageSelected instead. The strip draws the indicator itself and only learns the page
 * and offset from this class. setDistributeEvenly must precede setViewPager, while setTextColor
 * also recolours tabs already built.
 */
package com.alteren.osmobile.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alteren.osmobile.R;

/**
 * Horizontally scrolling strip of tab titles for a ViewPager. The titles come from the pager
 * adapter's getPageTitle, a tap on a title selects its page, and an indicator under the titles
 * follows the pager while it is swiped.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The gap left before a scrolled-to tab; at density 2 it is 48 px.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    /**
     * Unselected titles are dimmed to this opacity; the selected one is fully opaque.
     */
    private static final float UNSELECTED_TAB_ALPHA = 0.7f;

    private final int titleOffset;
    /**
     * The only direct child, as HorizontalScrollView allows just one; the tabs live inside it.
     */
    private final SlidingTabStrip tabStrip;

    private boolean distributeEvenly;
    /**
     * Colour value given to tabs as they are built; black until setTextColor resolves a resource.
     */
    private int textColor = Color.BLACK;
    private ViewPager viewPager;
    /**
     * One instance, so the same object can be removed from a pager that is replaced.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip fill the width when the tabs are narrower than the screen.
        setFillViewport(true);
        // Without a background from the layout, the strip takes the app bar colour it sits under.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.app_bar_color));
        }
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Null or empty leaves the current colours in place.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setTextColor(int colorResId) {
        textColor = ContextCompat.getColor(getContext(), colorResId);
        // Recolours tabs already built; tabs created later take textColor when made.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(textColor);
            }
        }
    }

    /**
     * Must be called before setViewPager; tabs built earlier keep their widths.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Builds one tab per page of the pager's adapter, so the adapter must be set on the pager
     * first. Passing null clears the strip.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detaches from the previous pager so its swipes no longer move this strip.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // Old tabs are cleared even when null is passed.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip stays empty; an adapter set later needs another setViewPager
        // call.
        if (adapter == null) {
            return;
        }
        OnClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createDefaultTabView(getContext());
            if (distributeEvenly) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width 0 and weight 1 share the strip's width equally; with setFillViewport the
                // strip is at least this view's width, e.g. three tabs on a 1080 px strip get 360
                // px each.
                params.width = 0;
                params.weight = 1;
            }
            tabView.setText(adapter.getPageTitle(i));
            // One listener serves every tab and finds the index by identity on click.
            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView);
        }
        // Marks the pager's current page, which need not be the first.
        updateSelectedTab(viewPager.getCurrentItem());
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        textView.setTextColor(textColor);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        // Gives the tab the theme's pressed feedback when the theme defines one.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                && outValue.resourceId != 0) {
            textView.setBackgroundResource(outValue.resourceId);
        }

        // The cast truncates, e.g. 16 dp at density 2.625 is 42 px.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void updateSelectedTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            // A position outside the tabs leaves all of them unselected and dimmed.
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setAlpha(selected ? 1f : UNSELECTED_TAB_ALPHA);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current page's tab into view whenever this view is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab at tabIndex, moved by positionOffset pixels, sits titleOffset from the
     * left edge; the first tab stays at the edge.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = tabStrip.getChildCount();
        // An index with no tab, or a strip with no tabs, leaves the scroll untouched.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The offset is subtracted except at rest on tab 0, so the first tab stays flush left.
            // E.g. tab 2 with left 300 px, titleOffset 48 and no swipe gives scrollTo(252); tab 0
            // gives scrollTo(0), and a negative target is clamped by the scroll view.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            // Positions with no tab are ignored.
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // Turns the swipe fraction into pixels of the current tab: 0.5 of a 200 px tab scrolls
            // 100 px further, so the strip follows the finger.
            int extraOffset = selectedTitle != null
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Remembered so onPageSelected can tell a swipe, which already moved the indicator,
            // from a jump.
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // A page chosen without swiping (a tab tap or setCurrentItem) gets no scroll
            // callbacks, so the indicator is moved here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // The dimming is updated for every selection, swiped or not.
            updateSelectedTab(position);
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // An identity match against the strip's children gives the tapped index; a view
                // not found does nothing.
                if (v == tabStrip.getChildAt(i)) {
                    // Selecting the page leads to onPageSelected, which moves the indicator and
                    // updates the dimming.
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Row holding the tab views, which draws the selection indicator under the selected tab and
     * slides it towards the next one as the pager is swiped.
     */
    private static class SlidingTabStrip extends LinearLayout {

        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
        /**
         * Used until setSelectedIndicatorColors supplies colours.
         */
        private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;

        private final int selectedIndicatorThickness;
        private final Paint selectedIndicatorPaint;

        private int[] indicatorColors = {DEFAULT_SELECTED_INDICATOR_COLOR};
        /**
         * Page and swipe fraction, from 0 to 1, last reported by the layout; onDraw reads both.
         */
        private int selectedPosition;
        private float selectionOffset;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw when it has no background; this turns drawing back on for
            // the indicator.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            selectedIndicatorThickness =
                    (int) (SELECTED_INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
            selectedIndicatorPaint = new Paint();
        }

        void setSelectedIndicatorColors(int... colors) {
            if (colors != null && colors.length > 0) {
                // The caller's array is kept as passed, so later changes to it show at the next
                // draw.
                indicatorColors = colors;
            }
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            // Redraws so the indicator follows each scroll step.
            invalidate();
        }

        /**
         * With several colours, tab i uses colour i modulo their count and the indicator blends
         * between neighbours while swiping.
         */
        private int getIndicatorColor(int position) {
            // E.g. with two colours, tab 3 uses colour 1.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int childCount = getChildCount();
            // Skips drawing when the stored position has no tab, such as after the tabs were
            // rebuilt with fewer pages.
            if (childCount == 0 || selectedPosition >= childCount) {
                return;
            }
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = getIndicatorColor(selectedPosition);

            // Only while swiping towards a next tab that exists.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The next tab's colour gets the swipe fraction as its weight, so the colour
                    // shifts gradually from one tab's to the next.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // Edges are interpolated: offset 0.25, current left 0 and next left 200 give left
                // 50.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
            }

            int height = getHeight();
            selectedIndicatorPaint.setColor(color);
            // Drawn as a bar along the strip's bottom edge, selectedIndicatorThickness high, e.g.
            // 3 dp is 6 px at density 2.
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
        }

        /**
         * Mixes two colours, giving color1 the weight ratio and color2 the rest.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            // Channels are mixed separately and truncated, and Color.rgb makes the result fully
            // opaque, dropping any alpha. E.g. ratio 0.25 with red channels 200 and 0 gives 50.
            final float inverseRatio = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}

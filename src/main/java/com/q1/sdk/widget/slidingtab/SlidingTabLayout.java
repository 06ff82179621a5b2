/*
 * Fills a horizontal scroll row with one equally weighted TextView per ViewPager page. It keeps
 * the highlighted tab and the current page in step in both directions. A tap on a tab goes to
 * setCurrentTab, which moves the pager. A page change from swiping comes back through the page
 * listener to setCurrentTab. updateTabStyles then colours the current tab red and the rest grey,
 * and marks only the current tab selected.
 */
package com.q1.sdk.widget.slidingtab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of page titles for a ViewPager: one tab per page, titled by the adapter; tapping a tab shows
 * its page, and the current tab is drawn highlighted.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Text colours for the current tab and for the others.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#ED4C3C");
    private static final int NORMAL_COLOR = Color.parseColor("#555555");

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int currentTab;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so it no longer moves these tabs.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        // viewPager must not be null.
        viewPager.addOnPageChangeListener(pageListener);
        // The tabs are rebuilt from the adapter on every call, so a later change in page count
        // shows only after calling this again.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            // Width 0 and weight 1 give each tab an equal share of the container, and fillViewport
            // stretches the container to at least the view's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts highlighted on the pager's current page, not on tab 0.
        currentTab = viewPager.getCurrentItem();
        updateTabStyles();
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        // The check stops a loop: when onPageSelected calls in, the pager is already on index and
        // is not set again.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because the container only ever holds TextViews made in setViewPager.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentTab ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(i == currentTab);
        }
    }
}

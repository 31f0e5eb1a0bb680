/*
 * Builds one TextView per title in a horizontal LinearLayout inside the scroll view, and keeps the
 * selected one styled and centred. The pager's page callback and each tab's click both end in
 * setCurrentItem, which restyles every tab and scrolls. With a pager attached, a click only moves
 * the pager, and the pager calls back. setTitleList only stores the titles, so the tabs change on
 * notifyDataSetChanged, which setViewPager also calls.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * A scrolling row of tab titles for a ViewPager2: tapping a title turns the pager to it, and the
 * pager's page is shown as the selected title, scrolled into view. The titles are set with
 * setTitleList and shown on notifyDataSetChanged.
 */
public class CompatTabPageIndicator extends HorizontalScrollView {

    private final LinearLayout tabLayout;
    private final List<String> titles = new ArrayList<>();
    private ViewPager2 viewPager;
    private int selectedIndex;

    /**
     * Keeps the tabs in step with pages turned by swiping as well as by tab clicks.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            setCurrentItem(position);
        }
    };

    public CompatTabPageIndicator(Context context) {
        this(context, null);
    }

    public CompatTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager2 pager) {
        // Unregistering from the previous pager stops it from moving these tabs.
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        viewPager = pager;
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        notifyDataSetChanged();
    }

    public void setTitleList(List<String> titleList) {
        titles.clear();
        if (titleList != null) {
            // The titles are copied, so later edits to the caller's list do not show until it is
            // set again.
            titles.addAll(titleList);
        }
    }

    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int index = i;
            // With a pager, only the pager is moved and its callback selects the tab; without one,
            // the tab is selected directly.
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                } else {
                    setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Restores the selection after a rebuild, clamped to the last tab. A pager on item 5 with
        // 3 titles selects index 2; with no titles, index 0 is chosen and matches no tab.
        int current = viewPager != null ? viewPager.getCurrentItem() : selectedIndex;
        setCurrentItem(Math.min(current, Math.max(titles.size() - 1, 0)));
    }

    /** The count of new deals beside the first title; 0 or less shows the title alone. */
    public void setNewCount(int count) {
        // Edits the first tab's text in place without a rebuild. Before notifyDataSetChanged there
        // is no tab, so nothing changes.
        if (tabLayout.getChildCount() > 0 && !titles.isEmpty()) {
            ((TextView) tabLayout.getChildAt(0)).setText(count > 0 ? titles.get(0) + " " + count : titles.get(0));
        }
    }

    public void setCurrentItem(int index) {
        // Stored even when out of range, because a rebuild without a pager reads it back.
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.dm_main : R.color.text_color_33));
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        final View selectedTab = tabLayout.getChildAt(index);
        if (selectedTab != null) {
            // Posted so the scroll uses laid-out sizes. The target centres the tab: a tab at left
            // 300 with width 100 in a 400-wide view scrolls to 150.
            post(() -> smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0));
        }
    }
}

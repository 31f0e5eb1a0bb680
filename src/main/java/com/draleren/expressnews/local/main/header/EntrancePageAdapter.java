/*
 * Pages through a caller-supplied list of ready-made views, where each page object is the view
 * itself. instantiateItem attaches a view only if it has no parent, and destroyItem detaches it
 * while ignoring IllegalArgumentException; no state is saved.
 */
package com.draleren.expressnews.local.main.header;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class EntrancePageAdapter extends PagerAdapter {

    /**
     * Must be assigned before the pager asks for a count, because getCount reads it directly.
     */
    public List<View> pageViews;

    @Override
    public void destroyItem(View container, int position, Object object) {
        try {
            ((ViewPager) container).removeView(pageViews.get(position));
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = pageViews.get(position);
        if (view.getParent() == null) {
            ((ViewPager) container).addView(view, 0);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages match by identity, because instantiateItem returns the view itself.
        return (view == object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}

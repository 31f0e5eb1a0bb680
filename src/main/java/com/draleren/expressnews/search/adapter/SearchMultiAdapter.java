/*
 * Serves a list of Fragments to a ViewPager in list order, with the page count taken from the list
 * (0 when it is null).
 */
package com.draleren.expressnews.search.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class SearchMultiAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so
     * pages are rebuilt from getItem rather than kept.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * The list is stored by reference, so caller changes to it show up once the pager is notified.
     */
    public SearchMultiAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}

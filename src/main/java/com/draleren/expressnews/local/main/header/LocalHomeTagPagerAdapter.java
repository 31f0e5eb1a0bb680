/*
 * Splits a flat DealCategory list into pages for RedBookViewPager. Page 0 holds the first five
 * items and each later page holds the next ten. Each page is a non-scrolling five-column grid with
 * its own LocalHomeTagItemAdapter. getItemSize reports the screen width and a height of 90dp per
 * row of five. setCategories must run before the pager asks for the count.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import com.renvatec.model.category.DealCategory;

import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

public class LocalHomeTagPagerAdapter extends RedBookViewPager.RedBookBaseAdapter {

    private Context context;
    private ArrayList<DealCategory> categories;
    private String pgn = "localhome";

    public LocalHomeTagPagerAdapter(Context context) {
        this.context = context;
    }

    // The first page holds 5 items, every following page holds 10
    private int getPageCount() {
        // Worked example: 17 items leave 12 after the first page. 12 / 10 has a remainder, which
        // gives 2 pages, plus the first page, for 3 in total. Exactly 5 gives 1 page, and null or
        // empty gives 0.
        if(categories != null && categories.size() > 0) {
            int count = categories.size();
            if(count <= 5) {
                return 1;
            }
            else {
                count = count - 5;
                count = (count % 10 == 0 ? count / 10 : count / 10 + 1) + 1;
                return count;
            }
        }

        return 0;
    }

    private List<DealCategory> getPageItems(int index) {
        if(categories != null && categories.size() > 0) {
            int count = categories.size();
            if(index == 0) {
                if(count <= 5) {
                    return categories.subList(0, count);
                }
                else {
                    return categories.subList(0, 5);
                }
            }
            else {
                // Page i ≥ 1 covers [(i-1)*10+5, i*10+5), clipped to the list size. With 17 items,
                // page 2 runs from 15 to 17, which is 2 items. subList returns views backed by
                // categories.
                int endIndex = index * 10 + 5;
                int startIndex = (index - 1) * 10 + 5;
                if(count < endIndex) {
                    return categories.subList(startIndex, count);
                }
                else {
                    return categories.subList(startIndex, endIndex);
                }
            }
        }
        // Null or empty categories yield null, which getPageHeight treats as height 0.
        return null;
    }

    private int getPageHeight(int index) {
        List<DealCategory> items = getPageItems(index);
        if(items == null) {
            return 0;
        }
        else {
            int rh = DensityUtils.dipToPx(90);
            // Rows are ceil(items / 5), so 2 items give 1 row (90dp) and 10 items give 2 rows
            // (180dp).
            int count = items.size() % 5 == 0 ? items.size() / 5 : items.size() / 5 + 1;
            return count * rh;

        }
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View pagerView = LayoutInflater.from(context).inflate(R.layout.view_local_home_tag_pager, container, false);
        RecyclerView recyclerView = pagerView.findViewById(R.id.recycler_view);
        // Five spans per row with horizontal and vertical scrolling both disabled.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The adapter gets pgn before its data so click events carry the current value.
        LocalHomeTagItemAdapter adapter = new LocalHomeTagItemAdapter(context, new LinearLayoutHelper());
        adapter.setPGN(pgn);
        adapter.setData(getPageItems(position));
        recyclerView.setAdapter(adapter);

        // The inflated view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(pagerView);
        return pagerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ViewGroup) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * Fills wh[0] with the width and wh[1] with the page height for the pager.
     */
    @Override
    public void getItemSize(int index, int[] wh) {
        if(index < categories.size()) {
            wh[0] = App.screenWidth;
            wh[1] = getPageHeight(index);
        }
    }

    public void setCategories(ArrayList<DealCategory> categories) {
        this.categories = categories;
    }

    public void setPGN(String pgn) {
        this.pgn = pgn;
    }
}

/*
 * Builds the guide list adapter over two empty guide posts with the footer switched on. It then
 * checks the row count, the view type at the footer's position, and that binding and clicking the
 * footer holder calls the load-more listener once. The adapter is driven directly, with no
 * RecyclerView, so view holder creation and binding are called by hand in the order a list would
 * call them.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.renvatec.model.guide.GuidePost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import listener.LoadMoreListener;

/**
 * The guide list: with a footer, the footer row comes after the guides and a tap on it asks the
 * page for more.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingGuideListAdapterTest {

    @Test
    public void aTapOnTheFooterLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<GuidePost> guides = new ArrayList<>();
        guides.add(new GuidePost());
        guides.add(new GuidePost());
        ShoppingGuideListAdapter adapter = new ShoppingGuideListAdapter(activity, guides, new LinearLayoutHelper());
        // With the footer on, the adapter adds one row after the guides: 2 guides plus 1 footer
        // gives the 3 checked below.
        adapter.setHasFooter(true);
        List<String> asked = new ArrayList<>();
        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each call adds one entry, so the list's size counts how many times load-more
                // fired.
                asked.add("more");
            }
        });

        assertEquals(3, adapter.getItemCount());
        assertEquals(14, adapter.getItemViewType(2));
        // The FrameLayout parent only gives the holder a context and layout params; 14 is the type
        // the adapter reported for position 2.
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(new FrameLayout(activity), 14);
        // The holder is bound at the footer's position before the click, as a list binds a row
        // before showing it.
        adapter.onBindViewHolder(footer, 2);
        footer.itemView.performClick();

        assertEquals(1, asked.size());
    }
}

/*
 * Fills DealSubAdapter with four deals and one feed ad. It then checks the merged item count and
 * the view type at each position, and checks that a bound deal row's click hands the listener the
 * deal object itself.
 */
package com.draleren.expressnews.search.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.renvatec.model.deal.DealEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import feed.FeedItem;

/**
 * Search results: the deal tab's list puts each feed ad at its 1-based position among the
 * deals, and a tap on a deal row hands that deal to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DealSubAdapterTest {

    @Test
    public void adsTakeTheirPositionsAndADealTapReportsTheDeal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DealSubAdapter adapter = new DealSubAdapter(activity, new LinearLayoutHelper());
        ArrayList<DealEntry> deals = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            DealEntry deal = new DealEntry();
            deal.dealId = "d" + i;
            deal.title = "Deal " + i;
            deal.fullTitle = "Deal " + i;
            deals.add(deal);
        }
        FeedItem ad = new FeedItem();
        ad.setType("post");
        // Position 2 is 1-based, so the ad is expected at adapter index 1. That gives the order
        // deal0, ad, deal1, deal2, deal3, five items in all.
        ad.setPosition(2);
        adapter.setItems(deals, new ArrayList<>(Collections.singletonList(ad)));

        assertEquals(5, adapter.getItemCount());
        // The assertions fix 15 as the deal row type and 45 as the ad row type.
        assertEquals(15, adapter.getItemViewType(0));
        assertEquals(45, adapter.getItemViewType(1));
        assertEquals(15, adapter.getItemViewType(2));

        List<Object> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((position, item) -> tapped.add(item));
        // The holder is created directly with a plain FrameLayout as parent, so no RecyclerView is
        // needed.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 15);
        // With the ad at index 1, binding index 2 maps to deals.get(1). That is why assertSame
        // below expects the second deal rather than the third.
        adapter.onBindViewHolder(holder, 2);
        holder.itemView.performClick();

        assertSame(deals.get(1), tapped.get(0));
    }
}

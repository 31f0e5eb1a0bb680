/*
 * Checks that SpDetailItemAdapter, built for the "type_fans" section, copies the title and
 * subtitle of the ContentAggregate given to setPribeNexInfo into the title layout of the holder it
 * binds. The adapter is driven by hand: a holder is created under a plain FrameLayout parent and
 * position 0 is bound, with no RecyclerView involved.
 */
package com.draleren.expressnews.singleproduct.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.deal.model.ContentAggregate;

/**
 * The fans section of a goods page shows the title and subtitle of the aggregate it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class SpDetailItemAdapterTest {

    @Test
    public void fansSectionShowsTheAggregatesTitles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentAggregate fans = new ContentAggregate();
        fans.setTitle("晒单好物");
        fans.setSubTitle("来自用户的晒单");

        SpDetailItemAdapter adapter = new SpDetailItemAdapter(activity, new SingleLayoutHelper(), "type_fans");
        // The aggregate is set before onBindViewHolder, so the bind has the titles to show.
        adapter.setPribeNexInfo(fans);
        SpDetailItemViewHolder holder = (SpDetailItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("晒单好物", holder.getBinding().layoutTitle.title.getText().toString());
        assertEquals("来自用户的晒单", holder.getBinding().layoutTitle.subTitle.getText().toString());
    }
}

/*
 * Seeds two keywords into the search history store under type 0, then feeds that history to
 * TagCloudViewSubAdapter in view type 22 with a title TagInfo. It binds the single block and
 * checks the title text. After clicking the clear button it checks that the type 0 store is empty
 * and that the title-button listener received position -3 with the clicked view.
 */
package com.draleren.expressnews.search.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.search.history.SearchHistoryStore;
import feed.TagInfo;
import uk.co.com.belvonor.android.R;

/**
 * The search start page: its history block shows the stored keywords under the title, and
 * "clear all" empties the stored deal history and tells the page (-3), as SearchIndexDealV2Fragment
 * uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class TagCloudViewSubAdapterTest {

    @Test
    public void clearAllEmptiesTheDealHistoryAndTellsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument 0 selects which history list is used. getHistory is given the same 0,
        // so the writes and the reads hit one list.
        SearchHistoryStore.addHistoryKeyword("laptop", activity, 0);
        SearchHistoryStore.addHistoryKeyword("coffee", activity, 0);

        TagCloudViewSubAdapter adapter = new TagCloudViewSubAdapter(activity, new LinearLayoutHelper());
        adapter.setViewType(22);
        TagInfo title = new TagInfo();
        title.text = "搜索历史";
        adapter.setTagInfo(title);
        adapter.setData(SearchHistoryStore.getHistory(activity, 0));
        List<String> told = new ArrayList<>();
        // The listener records the position and the clicked view's id as one string, so a single
        // equality below checks both.
        adapter.setTitleButtonListener((position, tag) -> told.add(position + " " + ((View) tag).getId()));

        // The stored keywords form one item, the block, rather than one row per keyword.
        assertEquals(1, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 22);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("搜索历史", ((TextView) holder.itemView.findViewById(R.id.title_text)).getText().toString());

        holder.itemView.findViewById(R.id.btn_clear_submit).performClick();

        assertEquals(0, SearchHistoryStore.getHistory(activity, 0).size());
        // The expected string is built from R.id.btn_clear_submit because resource ids are
        // generated values.
        assertEquals("[-3 " + R.id.btn_clear_submit + "]", told.toString());
    }
}

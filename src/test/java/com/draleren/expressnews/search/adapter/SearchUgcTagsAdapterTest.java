/*
 * Gives SearchUgcTagsAdapter two tags with only their titles set and checks that it reports one
 * item per tag. It then binds the second tag into a created holder and reads its ugc_search text.
 */
package com.draleren.expressnews.search.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import feed.UgcTag;
import uk.co.com.belvonor.android.R;

/**
 * The UGC tag filter shows one row for each tag it is given, with the tag's title.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUgcTagsAdapterTest {

    @Test
    public void showsOneRowPerTagWithItsTitle() {
        // The application context is enough here, because no activity is started.
        Context context = RuntimeEnvironment.getApplication();
        List<UgcTag> tags = new ArrayList<>();
        for (String title : new String[] {"好物", "旅行"}) {
            UgcTag tag = new UgcTag();
            tag.title = title;
            tags.add(tag);
        }

        SearchUgcTagsAdapter adapter = new SearchUgcTagsAdapter(context, tags);

        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // Index 1 is bound rather than 0 to show that the adapter reads the tag at the bound
        // position, not always the first one.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("旅行", ((TextView) holder.itemView.findViewById(R.id.ugc_search)).getText().toString());
    }
}

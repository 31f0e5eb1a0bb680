/*
 * Opens deal lists the way the router does, with a store id or a category id in the Intent. Each
 * test waits for the RecyclerView to fill, lays it out by hand so its rows are bound, and reads
 * each row's item_name text. The checks cover row counts, the row titles and the screen title.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * Deal lists of a store or a category opened as the router opens them ("deals/store?id",
 * "deals/category?id"): the screen shows that store's or category's live deals under its name.
 */
@RunWith(RobolectricTestRunner.class)
public class DealListActTest {

    /**
     * Returns the item_name text of every row once the adapter is non-empty.
     */
    private static List<String> shownTitles(DealListAct activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Ui.waitFor(() -> list.getAdapter().getItemCount() != 0);
        // Robolectric does not lay out this list on its own. Measuring and laying it out at
        // 1080x4000 makes it bind view holders; findViewHolderForAdapterPosition returns null for
        // rows that were never bound, so every row has to fit in that height.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_name))
                    .getText().toString());
        }
        return titles;
    }

    @Test
    public void aStoreShowsItsOwnDealsUnderItsName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDealList.class);
        // StoreDealList reads the store id from the "storeid" extra.
        intent.putExtra("storeid", "3");
        DealListAct activity = Robolectric.buildActivity(StoreDealList.class, intent).setup().get();

        List<String> titles = shownTitles(activity);

        assertEquals(2, titles.size());
        // The titles list is the failure message, so a mismatch prints what was actually shown.
        assertTrue(titles.toString(), titles.get(0).contains("木匠铺") && titles.get(1).contains("木匠铺"));
        assertEquals("青禾生活", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void aCategoryLeavesOutExpiredDeals() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealListAct.class);
        // The category screen is opened as DealListAct itself, with the category in the "id"
        // extra.
        intent.putExtra("id", "fashion");
        DealListAct activity = Robolectric.buildActivity(DealListAct.class, intent).setup().get();

        // Per the test name, only one "fashion" deal is left once expired deals are dropped.
        assertEquals(1, shownTitles(activity).size());
    }
}

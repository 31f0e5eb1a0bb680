/*
 * Builds MeasureCollectionDetailActivity under Robolectric from an explicit intent that carries
 * storeId, id and collectionType extras. It then checks the collapsed title text, the pager's page
 * count and which page the pager settled on. The assertions run only after Ui.waitFor has polled
 * for the pager to reach index 1, or after that wait has given up.
 */
package com.draleren.expressnews.pribenex.measure;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * A store's measure collection (collection/show?id&store_id): the head shows the
 * collection's name, and the tabs start on the one whose id the link names.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureCollectionDetailActivityTest {

    @Test
    public void theCollectionOpensOnTheTabItNames() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureCollectionDetailActivity.class);
        intent.putExtra("storeId", "1");
        // Id "2" names the collection whose tab should be selected; with two pages, the test
        // expects that tab at index 1.
        intent.putExtra("id", "2");
        intent.putExtra("collectionType", "reports");
        MeasureCollectionDetailActivity activity =
                Robolectric.buildActivity(MeasureCollectionDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.collapsed_title_text);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        // The boolean from the wait is discarded, so a timeout is caught by the assertion on the
        // current item below.
        Ui.waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals("北风商城 众测合集", title.getText().toString());
        // Exactly two pages are expected.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
    }
}

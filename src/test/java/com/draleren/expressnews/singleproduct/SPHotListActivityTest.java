/*
 * Starts SPHotListActivity and polls for up to ten seconds. Every 10 ms it runs the main looper
 * and rescans the fragment manager for an SPListFragment, stopping once one is found with items.
 * The two final assertions tell a missing page apart from an empty one.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hot ranking: the ranking screen opens on its "Top榜" tab, whose list shows the
 * products the server's stand-in ranks hot.
 */
@RunWith(RobolectricTestRunner.class)
public class SPHotListActivityTest {

    @Test
    public void hotTabListsHotProducts() throws Exception {
        SPHotListActivity activity = Robolectric.buildActivity(SPHotListActivity.class).setup().get();
        SPListFragment page = null;
        long end = System.currentTimeMillis() + 10000;
        while ((page == null || page.getItems().isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // If several SPListFragments are attached, the last one in the manager's list is the
            // one followed.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SPListFragment) page = (SPListFragment) f;
            }
        }
        assertTrue(page != null);
        assertFalse(page.getItems().isEmpty());
    }
}

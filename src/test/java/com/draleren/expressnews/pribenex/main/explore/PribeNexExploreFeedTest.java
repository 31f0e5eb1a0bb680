/*
 * Hosts the Explore fragment in the empty Host activity of PribeNexExploreFragmentTest and waits
 * for a post title from the server to appear in the fragment's view.
 */
package com.draleren.expressnews.pribenex.main.explore;

import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Posts tab's Explore page: its feed lists the posts that the API server's stand-in
 * holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PribeNexExploreFeedTest {

    @Test
    public void theFeedListsTheServersPosts() throws Exception {
        PribeNexExploreFragmentTest.Host host = Robolectric.buildActivity(PribeNexExploreFragmentTest.Host.class).setup().get();
        PribeNexExploreFragment fragment = new PribeNexExploreFragment();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(Ui.waitFor(fragment.requireView(), "通勤降噪实测"));
    }
}

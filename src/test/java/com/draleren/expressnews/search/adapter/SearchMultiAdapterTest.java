/*
 * Builds SearchMultiAdapter over two blank fragments. It checks that the page count equals the
 * list size and that getItem returns the very instance at that index.
 */
package com.draleren.expressnews.search.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The legacy multi-tab search's pager adapter shows one page for each fragment it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMultiAdapterTest {

    @Test
    public void showsOnePagePerGivenFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new Fragment());
        fragments.add(new Fragment());

        SearchMultiAdapter adapter = new SearchMultiAdapter(activity.getSupportFragmentManager(), fragments);

        assertEquals(2, adapter.getCount());
        // assertSame checks identity, so an adapter that built a new fragment for each position
        // would fail here.
        assertSame(fragments.get(1), adapter.getItem(1));
    }
}

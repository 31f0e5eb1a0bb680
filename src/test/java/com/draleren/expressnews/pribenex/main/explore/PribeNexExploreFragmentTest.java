/*
 * Mounts the Explore fragment in Host, waits for the hot entry's label, digs the
 * ExploreCategoryLayout out of the view tree with find and clicks the first row of the
 * RecyclerView it holds as its first child. The started intent is then read from Host's shadow and
 * must target PribeNexTabActivity with the type extra "hot".
 */
package com.draleren.expressnews.pribenex.main.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.pribenex.main.PribeNexTabActivity;
import com.draleren.expressnews.testutil.Ui;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Posts tab's Explore page: its category strip, filled from the server's discover
 * categories, opens the 24-hour hot list from the HOUR_HOT entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PribeNexExploreFragmentTest {

    /**
     * An empty BaseActivity subclass used only to host fragments; the feed test builds it too, so
     * it stays public and static.
     */
    public static class Host extends BaseActivity {
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * type, visiting children in index order, or null when none matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theHotCategoryOpensThe24HourList() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PribeNexExploreFragment fragment = new PribeNexExploreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The strip is filled only after the server's categories arrive, so its label is awaited
        // before the strip is searched.
        assertTrue(Ui.waitFor(fragment.requireView(), "24小时热门"));

        ExploreCategoryLayout strip = (ExploreCategoryLayout) find(fragment.requireView(), ExploreCategoryLayout.class);
        // The strip's first child is taken as its RecyclerView of entries, and position 0 as the
        // HOUR_HOT entry whose label was awaited.
        RecyclerView tags = (RecyclerView) strip.getChildAt(0);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; the label
        // wait above ensures the first row is already bound.
        tags.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PribeNexTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hot", next.getStringExtra("type"));
    }
}

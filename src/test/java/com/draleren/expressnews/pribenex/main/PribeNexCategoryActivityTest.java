/*
 * Opens the category screen the way a caller does, through PribeNexCategoryActivity.start from a
 * plain host activity, then builds the activity from the intent that start produced. A category of
 * type UGC_CATEGORY gets one pager page under its name; HOT_RECOMMEND shows the indicator and two
 * pages.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.renvatec.model.category.CategoryItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * A category's post list as Explore opens it: a plain category shows its name over one
 * list; the recommended one adds a second, nearby tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PribeNexCategoryActivityTest {

    /**
     * The intent is taken from the host's shadow instead of being built by hand, so its extras are
     * exactly what start writes; both categories share id 12 and differ only in name and type.
     */
    private static PribeNexCategoryActivity open(String name, String type) {
        Activity explore = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryItem2 category = new CategoryItem2();
        category.setId(12);
        category.setName(name);
        category.setType(type);
        PribeNexCategoryActivity.start(explore, category);
        Intent started = shadowOf(explore).getNextStartedActivity();
        return Robolectric.buildActivity(PribeNexCategoryActivity.class, started).setup().get();
    }

    @Test
    public void aCategoryShowsItsListAndTheRecommendedOneAddsNearby() throws Exception {

        PribeNexCategoryActivity plain = open("美妆", "UGC_CATEGORY");
        assertEquals("美妆", ((TextView) plain.findViewById(R.id.title_text)).getText().toString());
        // One page means a single list with no second tab.
        assertEquals(1, ((ViewPager2) plain.findViewById(R.id.view_pager)).getAdapter().getItemCount());

        PribeNexCategoryActivity recommended = open("推荐", "HOT_RECOMMEND");
        // The indicator must be visible once the second, nearby tab exists.
        assertEquals(View.VISIBLE, recommended.findViewById(R.id.indicator).getVisibility());
        assertEquals(2, ((ViewPager2) recommended.findViewById(R.id.view_pager)).getAdapter().getItemCount());
    }
}

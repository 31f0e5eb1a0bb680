/*
 * Starts GeneralChannelActivity for channel 1 through startById and builds it from the recorded
 * intent, then waits for an article title. It checks the channel name and clicks a category found
 * by its text. After saving instance state, it reads the selected categories from the arguments of
 * the fragment tagged GeneralChannelFragment.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.testutil.Ui;
import com.renvatec.model.guide.RequestCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * A guide channel: opened by its id, the page loads the channel and its articles from the
 * server; ticking one of its categories makes it the filter of the article list.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralChannelActivityTest {

    @Test
    public void aTickedCategoryBecomesTheListFilter() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GeneralChannelActivity.startById(from, 1);
        ActivityController<GeneralChannelActivity> controller =
                Robolectric.buildActivity(GeneralChannelActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        GeneralChannelActivity activity = controller.get();
        assertTrue(Ui.waitFor(activity.getWindow().getDecorView(), "降噪耳机怎么选"));

        assertEquals("购物攻略", ((TextView) activity.findViewById(R.id.channel_name)).getText().toString());
        // findByText returns null on a miss, so a missing category fails here with a
        // NullPointerException.
        findByText(activity.findViewById(R.id.category_layout), "美妆").performClick();
        // The test reads the fragment's arguments only after saveInstanceState and depends on that
        // order.
        controller.saveInstanceState(new Bundle());

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("GeneralChannelFragment");
        List<RequestCategory> selected = fragment.getArguments().getParcelableArrayList("categoryList");
        assertEquals(1, selected.size());
        // The ticked category is expected to carry first id 1 and second id 12.
        assertEquals(1, selected.get(0).getFirstId());
        assertEquals(12, selected.get(0).getSecondId());
    }

    /**
     * Searches depth-first from view and returns the first TextView whose text equals text. A
     * group's children are checked in index order, and null is returned when nothing matches.
     */
    private static View findByText(View view, String text) {
        // contentEquals compares the CharSequence directly, so styled text needs no conversion to
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.RequestCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * Job 25, a guide channel: the channel handed over names the page, and ticking one of its
 * categories makes it the filter of the article list.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralChannelActivityTest {

    @Test
    public void aTickedCategoryBecomesTheListFilter() {
        GuideChannel channel = new GuideChannel();
        channel.setId(5);
        channel.setName("Travel");
        channel.setSort("-publishTime");
        List<GuideChannel.GuideChannelCategory> children = new ArrayList<>();
        for (int id = 51; id <= 52; id++) {
            GuideChannel.GuideChannelCategory child = new GuideChannel.GuideChannelCategory();
            child.setId(id);
            child.setName("Category " + id);
            children.add(child);
        }
        channel.setChildren(children);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralChannelActivity.class)
                .putExtra("category", channel);
        ActivityController<GeneralChannelActivity> controller = Robolectric.buildActivity(GeneralChannelActivity.class, intent).setup();
        GeneralChannelActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Travel", ((TextView) activity.findViewById(R.id.channel_name)).getText().toString());
        findByText(activity.findViewById(R.id.category_layout), "Category 52").performClick();
        controller.saveInstanceState(new Bundle());

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("GeneralChannelFragment");
        List<RequestCategory> selected = fragment.getArguments().getParcelableArrayList("categoryList");
        assertEquals(1, selected.size());
        assertEquals(5, selected.get(0).getFirstId());
        assertEquals(52, selected.get(0).getSecondId());
    }

    private static View findByText(View view, String text) {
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

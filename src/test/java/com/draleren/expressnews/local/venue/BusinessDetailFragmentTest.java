/*
 * Hosts BusinessDetailFragment, built by newInstance, in a plain FragmentActivity and checks the
 * filled page. For business 501 it waits for the action area to become visible, then checks the
 * name and address. The go button must start LocalMapActivity with a SharedDataStore key whose
 * stored object is a CyroTor with id 501. For business 503 it waits for the sections text, then
 * clicks the notice row and then the guides total, which must start BizNoticeActivity and
 * BizStrategyListActivity.
 */
package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.testutil.Ui;
import com.mb.library.utils.SharedDataStore;
import com.renvatec.model.deal.CyroTor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * A business page: business/info fills the page, "map" hands the business to the map
 * screen, and its sections open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDetailFragmentTest {

    @Test
    public void theBusinessIsShownAndItsMapOpens() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BusinessDetailFragment.newInstance("501", null, null, 7)).commitNow();
        View actions = activity.findViewById(R.id.business_actions);
        // The action area turning visible is the test's sign that the business info has been
        // bound.
        Ui.waitFor(() -> actions.getVisibility() == View.VISIBLE);
        assertEquals("海港小馆", ((TextView) activity.findViewById(R.id.business_name)).getText().toString());
        assertEquals("12 Harbour Street", ((TextView) activity.findViewById(R.id.business_address)).getText().toString());

        activity.findViewById(R.id.business_go_view).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalMapActivity.class.getName(), map.getComponent().getClassName());
        // The intent carries only a key, and the venue itself is read from SharedDataStore under
        // that key.
        Object venue = SharedDataStore.getInstance().get(map.getStringExtra("venue"));
        assertTrue(venue instanceof CyroTor);
        assertEquals("501", ((CyroTor) venue).getId());
    }

    @Test
    public void itsNoticeAndGuidesOpenTheirPages() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BusinessDetailFragment.newInstance("503", null, null, 0)).commitNow();
        View sections = activity.findViewById(R.id.business_sections);
        assertTrue(Ui.waitFor(sections, "查看全部相关攻略 4"));
        assertTrue(Ui.shows(sections, "十二月周六照常营业"));

        activity.findViewById(R.id.rl_notice).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click sees only the guide-list intent.
        assertEquals(BizNoticeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.text_total_num).performClick();
        assertEquals(BizStrategyListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

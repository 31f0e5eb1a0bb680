/*
 * Adds SPHomeFragment to a bare BaseActivity, waits for its sections, and checks that their types
 * include both hot-brand and hot-store. It then checks that the list uses vlayout's
 * VirtualLayoutManager and shows a subject title and a brand name. It ends by calling
 * onTabReselected on the loaded fragment.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.testutil.Ui;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.deal.model.HomeSection;
import uk.co.com.belvonor.android.R;

/**
 * The Goods tab: added the way MainActivity switches to tab 1, it asks the server for the
 * home order, keeps its sections and shows them: subjects with their titles, hot brands by name.
 */
@RunWith(RobolectricTestRunner.class)
public class SPHomeFragmentTest {

    public static class Host extends BaseActivity {
    }

    @Test
    public void goodsTabLoadsTheHomeOrder() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SPHomeFragment fragment = new SPHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Sections arrive from the server, so the type checks wait until the section list is
        // non-empty.
        Ui.waitFor(() -> !fragment.getSections().isEmpty());
        List<String> types = new ArrayList<>();
        for (HomeSection section : fragment.getSections()) types.add(section.getType());
        assertTrue(types.toString(), types.contains(HomeSection.TYPE_HOTBRAND) && types.contains(HomeSection.TYPE_HOTSTORE));

        RecyclerView list = fragment.requireView().findViewById(R.id.sp_home_list);
        assertTrue(list.getLayoutManager() instanceof VirtualLayoutManager);
        // Waiting for the brand name first means rows are bound before the two shows checks run.
        Ui.waitFor(list, "声屿");
        assertTrue(Ui.shows(list, "降噪耳机专题"));
        assertTrue(Ui.shows(list, "声屿"));
        // Runs the reselect path on a loaded tab; nothing is asserted, so the test only requires
        // that it does not throw.
        fragment.onTabReselected();
    }
}

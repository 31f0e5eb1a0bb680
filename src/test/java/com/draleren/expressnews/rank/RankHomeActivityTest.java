package com.draleren.expressnews.rank;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;
import com.google.gson.JsonObject;
import com.mb.library.ui.activity.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.ApiServer;
import uk.co.com.belvonor.android.R;

/**
 * Charts: the goods chart opens on its overall list, the hottest goods of the stand-in; a deal
 * chart refreshed to an empty first page drops the deals it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class RankHomeActivityTest {

    public static class Host extends BaseActivity {
    }

    @Test
    public void theGoodsChartListsTheHottestGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankHomeActivity.class)
                .putExtra("key.tab.index", RankHomeActivity.TAB_TYPE_SP);
        View root = Robolectric.buildActivity(RankHomeActivity.class, intent).setup().get().getWindow().getDecorView();

        assertTrue(Ui.waitFor(root, "花间 玫瑰面霜"));
    }

    @Test
    public void aDealChartRefreshedToAnEmptyPageShowsNoDeals() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RankDealListFragment fragment = RankDealListFragment.Companion.newInstance("fashion", "服饰", "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        assertTrue(Ui.waitFor(root, "行云 轻量跑鞋 Air Lite"));

        JsonObject deal = ApiServer.store().get("deals", "102");
        deal.addProperty("expired", true);
        try {
            // The first page ends its refresh 100 ms after it shows (finishRefresh(100)); a pull
            // before that is cancelled by it, so the pull waits for it, as a user's does.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            ((SmartRefreshLayout) root.findViewById(R.id.smart_refresh_layout)).autoRefresh();
            Ui.waitFor(() -> !Ui.shows(root, "行云 轻量跑鞋 Air Lite"));
            assertFalse(Ui.shows(root, "行云 轻量跑鞋 Air Lite"));
        } finally {
            deal.remove("expired");
        }
    }
}

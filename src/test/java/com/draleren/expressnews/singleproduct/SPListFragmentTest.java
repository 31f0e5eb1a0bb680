/*
 * Adds SPListFragment, configured through newInstance and its setters, to a bare BaseActivity and
 * reads back the product ids it lists. One case gives a category, a 500 maximum price and a
 * descending price sort, then checks the ids, the order and the CountEvent posted on RxBus. The
 * other gives an aggregate id and expects exactly three products in a fixed order.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.testutil.Ui;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.deal.model.SearchRequest;
import app.deal.model.SingleProductDetail;
import bus.RxBus;
import io.reactivex.rxjava3.disposables.Disposable;
import spevents.CountEvent;

/**
 * Product lists: the list that SPCategorySelectResultActivity and SPContentListActivity
 * host, set up the way they set it up, shows what the server's filters and sort give and posts the
 * count for the screen's filter bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SPListFragmentTest {

    public static class Host extends BaseActivity {
    }

    /**
     * Waits for items, then maps each one to its spId, or to its id when spId is empty, so both
     * kinds of record compare by one key.
     */
    private static List<String> shown(SPListFragment fragment) throws InterruptedException {
        Ui.waitFor(() -> !fragment.getItems().isEmpty());
        List<String> ids = new ArrayList<>();
        for (SingleProductDetail item : fragment.getItems()) ids.add(item.spId.isEmpty() ? item.id : item.spId);
        return ids;
    }

    /**
     * Each call builds its own host activity, so fragments from different tests never share one.
     */
    private static SPListFragment add(SPListFragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void categoryResultsFollowPriceFilterAndSort() throws Exception {
        List<CountEvent> counts = new ArrayList<>();
        // Subscribes before the fragment is added so the count from the first load is not missed;
        // other event types on the bus are ignored.
        Disposable subscription = RxBus.getDefault().toFlowable().subscribe(e -> {
            if (e instanceof CountEvent) counts.add((CountEvent) e);
        });
        SearchRequest filters = new SearchRequest();
        filters.setCategory1("headphones");
        filters.setMaxPrice("500");
        SPListFragment fragment = SPListFragment.newInstance("headphones", "耳机", 0, false);
        // These setters run before the fragment is added, so its first request already carries the
        // request id, filters and sort.
        fragment.setRequestId(7);
        fragment.setFilterCache(filters);
        fragment.setSortKey("price");
        fragment.setSortOrder("desc");
        List<String> ids = shown(add(fragment));
        // Disposed after the wait so events from later tests do not land in this list.
        subscription.dispose();

        // 201 must pass the 500 cap while 210 must be filtered out; on failure the message prints
        // the ids.
        assertTrue(ids.toString(), ids.contains("201") && !ids.contains("210"));
        List<SingleProductDetail> items = fragment.getItems();
        // Checks the descending sort pairwise: each discountPrice must be at least the next one,
        // so 399 then 299 passes while 299 then 399 fails.
        for (int i = 1; i < items.size(); i++) {
            assertTrue(Double.parseDouble(items.get(i - 1).discountPrice) >= Double.parseDouble(items.get(i).discountPrice));
        }
        // The first CountEvent must carry the request id set above (7) and the number of items
        // shown.
        assertEquals(7, counts.get(0).getRequestId());
        assertEquals(ids.size(), counts.get(0).getCount());
    }

    @Test
    public void aggregateListShowsItsProducts() throws Exception {
        SPListFragment fragment = SPListFragment.newInstance("301", "", 0, false);
        fragment.setAggId("301");
        // Comparing the list's string form fixes both which products appear and their order.
        assertEquals("[201, 202, 209]", shown(add(fragment)).toString());
    }
}

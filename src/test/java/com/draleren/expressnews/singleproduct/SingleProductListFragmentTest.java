/*
 * Hosts SingleProductListFragment, made by newCategoryInstance for the "耳机" category, in
 * SPListFragmentTest's host activity. The first test checks that the category's products show and
 * that a product of another category does not. The second detaches and reattaches the fragment,
 * adds a product to the ApiServer store, refreshes and waits for the new title. That store change
 * is undone in finally, so later tests see the original product set.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.testutil.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Product list of a category, as the category pages host it: it shows the category's products
 * from the stand-in server and none of another category.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleProductListFragmentTest {

    @Test
    public void aCategoryListShowsItsProducts() throws Exception {
        SPListFragmentTest.Host host = Robolectric.buildActivity(SPListFragmentTest.Host.class).setup().get();
        SingleProductListFragment fragment = SingleProductListFragment.newCategoryInstance("耳机", "耳机", 0, "spcategorycatalog", "spflow", 0, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        // Waits on one title first, so the shows checks after it run on a loaded list.
        assertTrue(Ui.texts(root), Ui.waitFor(root, "声屿 Studio 头戴耳机"));
        assertTrue(Ui.texts(root), Ui.shows(root, "声屿 SX2 降噪耳机 白色"));
        // A shows check with no wait is enough here because the list has already loaded.
        assertFalse(Ui.shows(root, "香薰蜡烛"));
    }

    @Test
    public void aRecreatedViewLoadsAgain() throws Exception {
        SPListFragmentTest.Host host = Robolectric.buildActivity(SPListFragmentTest.Host.class).setup().get();
        SingleProductListFragment fragment = SingleProductListFragment.newCategoryInstance("耳机", "耳机", 0, "spcategorycatalog", "spflow", 0, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(Ui.waitFor(fragment.getView(), "声屿 Studio 头戴耳机"));

        // The view goes and comes back while the fragment stays attached, then the list reloads.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Reattaching creates a fresh view on the same fragment instance.
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The deep copy leaves stored product 209 as it is; the copy keeps 209's other fields but
        // gets a new id and title.
        JsonObject added = ApiServer.store().get("products", "209").deepCopy();
        added.addProperty("id", 9209);
        added.addProperty("title", "声屿 Studio 头戴耳机 新色");
        ApiServer.store().add("products", added);
        try {
            // refreshData is called only once the fragment reports it is not busy, so the refresh
            // starts after the reattach load has ended.
            Ui.waitFor(() -> !fragment.isBusy());
            fragment.refreshData();
            View root = fragment.getView();
            assertTrue(Ui.texts(root), Ui.waitFor(root, "声屿 Studio 头戴耳机 新色"));
        } finally {
            // Runs even if the wait fails, so the extra product never stays in the store for later
            // tests.
            ApiServer.store().remove("products", "9209");
        }
    }
}

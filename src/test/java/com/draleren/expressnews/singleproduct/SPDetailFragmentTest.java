/*
 * Hosts SPDetailFragment, made by newInstance from a product id, in a bare BaseActivity and checks
 * what it shows once loading ends. A known product "201" must show a title containing "SX2" and
 * the price "399". A product added to the ApiServer store with id "3000000000" must keep that id
 * in the loaded detail's spId. An unknown id must put the no-data string into the title view.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.draleren.expressnews.testutil.Ui;
import com.mb.library.ui.activity.BaseActivity;

import apiserver.ApiServer;
import apiserver.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * A product's page: the detail part of SPDetailActivity, made the way the activity makes
 * it from the product id, shows what the server holds for that product.
 */
@RunWith(RobolectricTestRunner.class)
public class SPDetailFragmentTest {

    public static class Host extends BaseActivity {
    }

    @Test
    public void productPageShowsTheProduct() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The 0 and null are passed as given; only the id chooses the product.
        SPDetailFragment fragment = SPDetailFragment.newInstance("201", 0, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // getDetail() stays null until the load ends, so the views are read only after it is set.
        Ui.waitFor(() -> fragment.getDetail() != null);
        String title = ((TextView) fragment.requireView().findViewById(R.id.sp_detail_title)).getText().toString();
        assertTrue(title, title.contains("SX2"));
        assertEquals("399", ((TextView) fragment.requireView().findViewById(R.id.sp_detail_price)).getText().toString());
    }

    @Test
    public void productWithLongIdKeepsItsId() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // 3000000000 is larger than Integer.MAX_VALUE (2147483647), so this id cannot be held in
        // an int; the assertion checks that the string comes back unchanged.
        ApiServer.store().add("products", Json.obj("id", "3000000000", "title", "长编号商品"));
        SPDetailFragment fragment = SPDetailFragment.newInstance("3000000000", 0, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        Ui.waitFor(() -> fragment.getDetail() != null);
        assertEquals("3000000000", fragment.getDetail().spId);
    }

    @Test
    public void unknownProductSaysSo() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SPDetailFragment fragment = SPDetailFragment.newInstance("999999", 0, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView title = fragment.requireView().findViewById(R.id.sp_detail_title);
        // With no detail to wait on, the test waits for the title to get any text at all, then
        // checks that the text is the no-data string.
        Ui.waitFor(() -> title.getText().length() != 0);
        assertEquals(host.getString(R.string.no_data_tip_res_nonexist), title.getText().toString());
    }
}

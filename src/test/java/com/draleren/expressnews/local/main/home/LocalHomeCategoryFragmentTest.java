/*
 * Hosts LocalHomeCategoryFragment in an empty BaseActivity. It passes category 1 and a city with
 * an id and coordinates, then waits for the nearby-posts title. It clicks the nearest ancestor of
 * that title that has a click listener. The started intent must carry a GeoAddress with the city's
 * id and latitude.
 */
package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;
import com.mb.library.ui.activity.BaseActivity;
import com.renvatec.model.local.City;
import com.renvatec.model.pribenex.GeoAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A local category's feed: its nearby-posts title row opens the publish page at the city that the
 * fragment was given.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalHomeCategoryFragmentTest {

    /**
     * This empty subclass gives the fragment a BaseActivity as its host.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void theNearbyTitleOpensThePublishPageAtTheCity() throws Exception {
        City city = new City();
        city.setId("1");
        city.setName("纽约");
        city.lat = 40.71;
        city.lon = -74.0;
        Bundle args = new Bundle();
        args.putString(LocalHomeCategoryFragment.KEY_CATEGORY_ID, "1");
        args.putString(LocalHomeCategoryFragment.KEY_CITY_ID, "1");
        args.putSerializable(LocalHomeCategoryFragment.KEY_CITY, city);
        LocalHomeCategoryFragment fragment = new LocalHomeCategoryFragment();
        fragment.setArguments(args);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(Ui.waitFor(fragment.requireView(), "更多附近晒晒圈"));

        View row = Ui.withText(fragment.requireView(), "更多附近晒晒圈");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        GeoAddress address = (GeoAddress) next.getSerializableExtra("geoAddressInfo");
        assertEquals("1", address.getCityId());
        // A delta of 0.0 requires exactly the latitude 40.71 that was set on the city.
        assertEquals(40.71, address.getLat(), 0.0);
    }
}

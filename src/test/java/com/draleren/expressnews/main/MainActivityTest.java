package com.draleren.expressnews.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.dealdetail.DealDetailActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.main.PribeNexMainV3Fragment;
import com.draleren.expressnews.push.PushMainFragment;
import com.draleren.expressnews.shoppingguide.revision.fragment.GuideMainFragment;
import com.draleren.expressnews.singleproduct.SPHomeFragment;
import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.deeplink.DeepLinkRouter;
import config.FeatureFlags;
import geo.CityManager;
import uk.co.com.belvonor.android.R;

/**
 * The start: the launcher opens MainActivity with its five tabs, each tab shows its
 * screen, and a deep link goes through DeepLinkRouter to the screen it names. A location fix
 * fetches the opened cities, which a city's link then finds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shownIn(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content_frame && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void eachTabShowsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.item_layout1, R.id.item_layout2, R.id.item_layout3, R.id.item_layout4, R.id.item_layout5};
        Class<?>[] screens = {MainFragment.class, SPHomeFragment.class,
                FeatureFlags.pribeNexEnabled ? PribeNexMainV3Fragment.class : GuideMainFragment.class,
                PushMainFragment.class, UserFragment.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            Fragment shown = shownIn(activity);
            assertNotNull("tab " + i, shown);
            assertEquals("tab " + i, screens[i], shown.getClass());
        }
    }

    @Test
    public void aDealLinkOpensTheDealDetail() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("belvonor://deal/show?id=107"))).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        while (next != null && (next.getComponent() == null
                || !DealDetailActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertTrue(next.getExtras() != null);
    }

    @Test
    public void aPostLinkOpensThatPost() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeepLinkRouter.routeSchemeRequest(activity, "belvonor://pribenex/701", new Bundle());
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && (next.getComponent() == null
                || !PribeNexDetailsActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("701", next.getStringExtra("pribenexId"));
    }

    @Test
    public void aMeLinkSwitchesToTheMeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeepLinkRouter.routeSchemeRequest(activity, "belvonor://user/main", new Bundle());
        assertEquals(UserFragment.class, shownIn(activity).getClass());
    }

    @Test
    public void aLocationFixMakesTheOpenedCitiesKnownToCityLinks() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location("network");
        fix.setLatitude(34.05);
        fix.setLongitude(-118.24);
        activity.onLocation(fix);
        Ui.waitFor(() -> !CityManager.getInstance(activity).getCities().isEmpty());

        DeepLinkRouter.routeSchemeRequest(activity, "belvonor://local/los-angeles", new Bundle());
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && (next.getComponent() == null
                || !LocalHomeActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("2", next.getStringExtra("cityId"));
    }
}

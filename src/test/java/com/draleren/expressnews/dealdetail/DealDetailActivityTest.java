/*
 * Drives DealDetailActivity against the ApiServer store. A @Before step signs user 1 in. The test
 * waits for the pager adapter and the bottom toolbar, triggers a toolbar action on the first page
 * fragment, and then polls user 1's stored favorites until the deal id appears.
 */
package com.draleren.expressnews.dealdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import auth.AuthTokenHelper;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * A deal's detail: the screen opened with a deal id loads the deal into its pager, and the
 * favorite item of the page's toolbar adds the deal to the user's favorites on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DealDetailActivityTest {

    /**
     * Saves user 1 and a token before each test, so the server treats requests from the screen as
     * coming from user 1.
     */
    @Before
    public void signInAgainstTheStandIn() throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
    }

    @Test
    public void loadedDealCanBeAddedToFavorites() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
        intent.putExtra("dealId", "101");
        DealDetailActivity activity = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Both the pager adapter and the bottom toolbar must exist before the page fragment can be
        // fetched and its toolbar action called.
        Ui.waitFor(() -> pager.getAdapter() != null && activity.findViewById(R.id.bottom_toolbar) != null);
        assertEquals(View.VISIBLE, pager.getVisibility());

        // Takes the page at position 0 straight from the adapter instead of searching the fragment
        // manager.
        DealDetailFragment page = (DealDetailFragment) ((DealDetailActivity.CustomPagerAdapter) pager.getAdapter()).getItem(0);
        page.onToolbarAction(4096);
        // The favorites array is read once, before the action completes. The wait below only
        // succeeds if the store adds the id to this same JsonArray object.
        JsonArray favorites = ((JsonObject) ApiServer.store().get("users", "1").get("favorites")).getAsJsonArray("deal");
        // The match includes the quotes, so a stored "1010" would not satisfy a wait for "101".
        Ui.waitFor(() -> favorites.toString().contains("\"101\""));
        assertTrue(favorites.toString().contains("\"101\""));
    }
}

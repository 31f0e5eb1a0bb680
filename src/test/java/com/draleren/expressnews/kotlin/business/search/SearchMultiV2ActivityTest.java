/*
 * Routes a search deep link from a plain Activity, then builds SearchMultiV2Activity from the
 * Intent the router started. The test waits for a known deal title in the result pages.
 */
package com.draleren.expressnews.kotlin.business.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.deeplink.DeepLinkRouter;

/** search/deal?keyword opens the result pages, whose deal tab lists the deals found. */
@RunWith(RobolectricTestRunner.class)
public class SearchMultiV2ActivityTest {

    @Test
    public void theDealSearchLinkListsTheDealsFound() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router starts an activity from `from`; the Intent it records is read back on the
        // next line.
        DeepLinkRouter.routeSchemeRequest(from, "belvonor://search/deal?keyword=耳机", new Bundle());
        Intent next = shadowOf(from).getNextStartedActivity();
        // Building the activity from the captured Intent gives it the keyword that the link
        // carried.
        View root = Robolectric.buildActivity(SearchMultiV2Activity.class, next).setup().get().getWindow().getDecorView();
        assertTrue(Ui.waitFor(root, "声屿 头戴式耳机 Studio"));
    }
}

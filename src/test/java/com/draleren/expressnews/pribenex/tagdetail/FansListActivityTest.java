/*
 * Routes a followers deep link through DeepLinkRouter from a bare host Activity and takes the
 * Intent that Robolectric recorded as next started. It builds FansListActivity from that intent
 * and waits for a fan's name and a label to appear in the content view.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.deeplink.DeepLinkRouter;

/**
 * The user/followers link opens that user's fans, as the server holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class FansListActivityTest {

    @Test
    public void theFollowersLinkListsTheUsersFans() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // Robolectric records started intents on the host's shadow instead of launching them, so
        // the next line builds the activity from the recorded intent.
        DeepLinkRouter.routeSchemeRequest(host.get(), "belvonor://user/followers?id=2", new Bundle());
        View fans = Robolectric.buildActivity(FansListActivity.class, shadowOf(host.get()).getNextStartedActivity())
                .setup().get().findViewById(android.R.id.content);
        // Ui.texts(fans) serves as the failure message. Because of the &&, the label check runs
        // only after the wait for the name succeeds.
        assertTrue(Ui.texts(fans), Ui.waitFor(fans, "小林") && Ui.shows(fans, "粉丝"));
    }
}

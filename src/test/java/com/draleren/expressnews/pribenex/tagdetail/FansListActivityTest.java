package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import app.deeplink.DeepLinkRouter;

/**
 * Job 46: the user/followers link opens that user's fans, as the server holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class FansListActivityTest {

    @Test
    public void theFollowersLinkListsTheUsersFans() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeSchemeRequest(host, "belvonor://user/followers?id=2", new Bundle());
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        Ui.waitFor(root, "小林");
        assertTrue(Ui.shows(root, "粉丝"));
        assertTrue(Ui.texts(root), Ui.shows(root, "小林"));
    }
}

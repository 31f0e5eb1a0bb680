/*
 * Routes a scheme link through DeepLinkRouter from a bare host activity and checks that the
 * recorded intent targets RankHomeActivity. It then builds that activity from the same intent and
 * waits for a known comment to appear in its view tree.
 */
package com.draleren.expressnews.rank.hot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draleren.expressnews.rank.RankHomeActivity;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.deeplink.DeepLinkRouter;

/** hotcomments/show opens the charts on the hot comments wall, which lists the hot comments. */
@RunWith(RobolectricTestRunner.class)
public class HotCommentsWallTest {

    @Test
    public void theHotCommentsLinkListsTheHotComments() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeSchemeRequest(from, "belvonor://hotcomments/show", new Bundle());
        // getNextStartedActivity takes the recorded intent off the queue, so it is read once here
        // and reused to build the target screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(RankHomeActivity.class.getName()));
        // The decor view is the root of the whole window, so text anywhere on the screen can be
        // found from it.
        View root = Robolectric.buildActivity(RankHomeActivity.class, next).setup().get().getWindow().getDecorView();
        assertTrue(Ui.waitFor(root, "刚入手，降噪确实好。"));
    }
}

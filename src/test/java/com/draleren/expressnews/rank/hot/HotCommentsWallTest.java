package com.draleren.expressnews.rank.hot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.rank.RankHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apiserver.ApiServer;
import app.deeplink.DeepLinkRouter;

/** Job 7: hotcomments/show opens the charts on the hot comments wall, which lists the hot comments. */
@RunWith(RobolectricTestRunner.class)
public class HotCommentsWallTest {

    private static String texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return shadowOf(root).innerText();
    }

    @Test
    public void theHotCommentsLinkListsTheHotComments() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeSchemeRequest(from, "belvonor://hotcomments/show", new Bundle());
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(RankHomeActivity.class.getName()));
        View root = Robolectric.buildActivity(RankHomeActivity.class, next).setup().get().getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (!texts(root).contains("刚入手，降噪确实好。") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(texts(root).contains("刚入手，降噪确实好。"));
    }
}

/*
 * Signs in as user 1 by saving a UserInfo and setting a token, builds MainActivity, and routes the
 * coupon/home link. It then pops recorded start intents until one targets PrizeActivity, builds
 * that activity from the intent, and polls its decor view for a coupon title the store holds for
 * this user.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeepLinkRouter;
import auth.AuthTokenHelper;
import user.UserInfo;

/**
 * Coupons and prizes: coupon/home opens the signed-in user's coupons, listed from the API
 * server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeActivityTest {

    @Test
    public void theCouponLinkListsMyCoupons() throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        // Both the token and the saved user are in place before MainActivity is built, so the
        // coupon list is fetched as user 1.
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeepLinkRouter.routeSchemeRequest(main, "belvonor://coupon/home", new Bundle());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Intents without a component or for other activities are skipped. A null ends the loop
        // and fails assertNotNull.
        while (next != null && (next.getComponent() == null
                || !PrizeActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
        PrizeActivity activity = Robolectric.buildActivity(PrizeActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        // The assertion fails if the coupon text never appears within the wait.
        assertTrue(Ui.waitFor(root, "北风商城 满 200 减 30"));
    }
}

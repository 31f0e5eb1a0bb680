package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;
import auth.AuthTokenHelper;
import user.UserInfo;
import com.draleren.expressnews.push.rule.RuleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeepLinkRouter;
import uk.co.com.belvonor.android.R;

/**
 * The Message tab: its subscribe button opens the rule list; the
 * signed-in user's subscription feed, the activity pushes and the notifications show what the
 * API server's stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMainFragmentTest {

    @Test
    public void theSubscribeButtonOpensTheRuleList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking item_layout4 is expected to bring up PushMainFragment. Idling the main looper
        // lets the fragment transaction run before the fragments are listed.
        activity.findViewById(R.id.item_layout4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PushMainFragment fragment = null;
        // The last PushMainFragment found is kept; if none is there, fragment stays null and the
        // click below throws a NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PushMainFragment) fragment = (PushMainFragment) f;
        }
        // Drains every start intent recorded so far, so the next one read is the one caused by the
        // subscribe click.
        while (shadowOf(activity).getNextStartedActivity() != null) { }

        // requireView throws IllegalStateException if the fragment has no view yet.
        fragment.requireView().findViewById(R.id.subscribe).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RuleListActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A null link opens the tab by its button; otherwise the routed link decides which page of the
     * tab shows.
     */
    private static boolean messageTabShows(String link, String text) throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (link == null) {
            activity.findViewById(R.id.item_layout4).performClick();
        } else {
            // The link is routed from this same MainActivity, because the text is searched for in
            // this activity's window below.
            DeepLinkRouter.routeSchemeRequest(activity, link, new Bundle());
        }
        return Ui.waitFor(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void theSubscriptionFeedListsDealsTheRulesMatch() throws Exception {
        // With no link, the tab opens on the subscription feed, where a deal matched by the user's
        // rule is expected to show its "匹配：" label.
        assertTrue(messageTabShows(null, "匹配：耳机"));
    }

    @Test
    public void theActivityLinkShowsTheActivityPushes() throws Exception {
        // The activity link should switch the tab to the activity pushes.
        assertTrue(messageTabShows("belvonor://message/activity", "数码节开场"));
    }

    @Test
    public void theMessageLinkShowsTheNotifications() throws Exception {
        // The message link should switch the tab to the notifications.
        assertTrue(messageTabShows("belvonor://message/message", "Mia 回复了你"));
    }
}

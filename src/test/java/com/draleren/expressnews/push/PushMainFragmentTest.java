package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.push.rule.RuleListActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import apiserver.ApiServer;
import uk.co.com.belvonor.android.R;

/**
 * Jobs 37 and 40 as the Message tab joins them: its subscribe button opens the rule list.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMainFragmentTest {

    @Test
    public void theSubscribeButtonOpensTheRuleList() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.item_layout4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PushMainFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PushMainFragment) fragment = (PushMainFragment) f;
        }
        while (shadowOf(activity).getNextStartedActivity() != null) { }

        // Clicks are throttled for half a second after the clock's start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        fragment.requireView().findViewById(R.id.subscribe).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RuleListActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.draleren.expressnews.pribenex.main.explore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.more.set.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Job 17, the Posts tab's Explore page: its feed lists the posts that the API server's stand-in
 * holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PribeNexExploreFeedTest {

    /** Whether a text view in the tree (lists laid out first) shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 1080, 6000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theFeedListsTheServersPosts() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        PribeNexExploreFragmentTest.Host host = Robolectric.buildActivity(PribeNexExploreFragmentTest.Host.class).setup().get();
        PribeNexExploreFragment fragment = new PribeNexExploreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        long end = System.currentTimeMillis() + 10000;
        while (!shows(fragment.requireView(), "通勤降噪实测") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shows(fragment.requireView(), "通勤降噪实测"));
    }
}

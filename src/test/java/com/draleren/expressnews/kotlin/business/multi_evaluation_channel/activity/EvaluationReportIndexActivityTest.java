package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.draleren.expressnews.more.set.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import static com.draleren.expressnews.pribenex.main.explore.PribeNexExploreFeedTest.shows;

/**
 * The evaluation (report) channel, opened from the Explore strip's report entrance: its main page
 * lists the goods categories and the cities that the server's reports are about.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationReportIndexActivityTest {

    @Test
    public void theChannelListsTheReportedCategoriesAndCities() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        EvaluationReportIndexActivity activity = Robolectric.buildActivity(EvaluationReportIndexActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (!shows(root, "纽约") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shows(root, "数码"));
        assertTrue(shows(root, "纽约"));
    }
}

package com.draleren.expressnews.local.lawyer;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.dataengine.common.DataEngineTracker;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.Json;

/**
 * The legal channel page: a sub category tag of its region section is tracked under the channel
 * that the page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LawyerEstateChannelActivityTest {

    private static final String ACTION = "click-bizzone-menu-local-channel-legal";

    private static boolean logged() {
        return ApiServer.store().first("impressions", e -> ACTION.equals(Json.str(e, "action"))) != null;
    }

    @Test
    public void aRegionTagClickIsTrackedUnderTheChannel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerEstateChannelActivity.class)
                .putExtra("cityId", "1").putExtra("mType", "legal");
        LawyerEstateChannelActivity activity = Robolectric.buildActivity(LawyerEstateChannelActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "签证"));

        Ui.withText(root, "绿卡").performClick();
        long end = System.currentTimeMillis() + 20000;
        while (!logged() && System.currentTimeMillis() < end) {
            DataEngineTracker.getInstance(activity).uploadLogs().blockingFirst();
            // A batch's uuid holds the second it is sent in, and the server keeps one batch per uuid.
            Thread.sleep(1100);
        }
        assertTrue(logged());
    }
}

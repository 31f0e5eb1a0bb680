/*
 * Builds the intent with IntentHelper.newLocalEventIntent and adds deal id 801. It starts
 * LocalEventDetailActivity from that intent and waits for the event title to appear in the window.
 */
package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;
import com.mb.library.utils.IntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A local event: opened as the router's local/event link does, it shows the event from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocalEventDetailActivityTest {

    @Test
    public void showsTheEventFromTheStandIn() throws Exception {
        // Using the helper's intent rather than a plain explicit one means the test also covers
        // the intent the helper builds.
        Intent intent = IntentHelper.newLocalEventIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("dealid", "801");
        LocalEventDetailActivity activity = Robolectric.buildActivity(LocalEventDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(Ui.waitFor(root, "海港小馆 圣诞品鉴夜"));
    }
}

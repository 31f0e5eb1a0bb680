/*
 * Checks turning off hot-deal pushes: a tap on the switch row opens a confirm dialog that leaves
 * the switch alone until OK, after which the switch, AppPrefs and the server's record all read
 * off. serverState scans the ApiServer store, so the last check polls until the request has landed
 * there.
 */
package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Switch;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import uk.co.com.belvonor.android.R;
import com.draleren.expressnews.testutil.Ui;

/**
 * Hot-deal push setting: turning the switch off goes through the confirm dialog, keeps the
 * choice and tells the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HotPushSetActivityTest {

    /**
     * Returns "no" as soon as any user or device record carries hotDealPush "no", and the empty
     * string otherwise, so the wait below ends on the first such record of either kind.
     */
    private static String serverState() {
        for (String kind : new String[]{"users", "devices"}) {
            for (JsonObject o : ApiServer.store().all(kind)) {
                if (o.has("hotDealPush") && "no".equals(o.get("hotDealPush").getAsString())) return "no";
            }
        }
        return "";
    }

    @Test
    public void switchingOffIsConfirmedKeptAndSent() throws Exception {
        HotPushSetActivity activity = Robolectric.buildActivity(HotPushSetActivity.class).setup().get();
        Switch hotPush = activity.findViewById(R.id.switch_hot_push);
        assertTrue(hotPush.isChecked());

        activity.findViewById(R.id.ll_switch_hot_push).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The switch must still be on while the dialog is open; only OK commits the change.
        assertTrue(hotPush.isChecked());
        confirm.findViewById(R.id.ok_btn).performClick();

        assertFalse(hotPush.isChecked());
        assertFalse(AppPrefs.isHotPushEnabled(activity));
        // The server record may appear only after the click has returned, so Ui.waitFor polls
        // until one shows up before its value is asserted.
        Ui.waitFor(() -> !serverState().isEmpty());
        assertEquals("no", serverState());
    }
}

/*
 * Drives the debug id screen under Robolectric: it builds the activity through setup, lays out its
 * RecyclerView by hand so rows exist, then checks the first row's label and value against
 * DeviceInfo.getUdid and that clicking that row puts the same value on the system clipboard.
 */
package com.draleren.expressnews.more.debug;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.DeviceInfo;
import uk.co.com.belvonor.android.R;

/**
 * Debug tools: the id screen lists the device ids, and tapping one copies it.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugModeIdActivityTest {

    @Test
    public void listsTheDeviceIdsAndCopiesTheTappedOne() {
        DebugModeIdActivity activity = Robolectric.buildActivity(DebugModeIdActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // RecyclerView creates no child rows until it is measured and laid out; without these two
        // calls getChildAt(0) below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Exactly two entries are expected, but only the first, the udid row, is examined below.
        assertEquals(2, list.getAdapter().getItemCount());
        android.view.View udidRow = list.getChildAt(0);
        assertEquals("udid：", ((TextView) udidRow.findViewById(R.id.tv_name)).getText().toString());
        // The expected value is read from DeviceInfo while the test runs, so the check holds
        // whatever id this environment yields.
        String udid = DeviceInfo.getUdid(activity);
        assertEquals(udid, ((TextView) udidRow.findViewById(R.id.tv_id)).getText().toString());

        udidRow.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must carry the udid text; if the click copied nothing,
        // getPrimaryClip gives null and the test fails with an exception rather than an assertion.
        assertEquals(udid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

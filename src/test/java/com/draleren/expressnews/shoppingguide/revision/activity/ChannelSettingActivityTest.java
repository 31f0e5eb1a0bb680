/*
 * Opens ChannelSettingActivity, waits for three channels, and moves the third to the top through
 * the wrapped ChannelSettingAdapter before leaving with back. It then polls the ApiServer devices
 * collection for a channelOrder field. It checks both that stored order and the three-item list
 * handed back in the result intent.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.shoppingguide.revision.adapter.ChannelSettingAdapter;
import com.draleren.expressnews.testutil.Ui;
import com.google.gson.JsonObject;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import uk.co.com.belvonor.android.R;

/**
 * Customize guide channels: the setting screen lists the caller's channels; a row dragged
 * to the top and the screen left sends the new order, which the next list keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingActivityTest {

    /**
     * Returns the first device record's channelOrder as JSON text, or null while no record has
     * one.
     */
    private static String savedOrder() {
        for (JsonObject owner : ApiServer.store().all("devices")) {
            if (owner.has("channelOrder")) return owner.get("channelOrder").toString();
        }
        return null;
    }

    @Test
    public void aDraggedChannelKeepsItsNewPlace() throws Exception {
        ChannelSettingActivity activity = Robolectric.buildActivity(ChannelSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The list's adapter is a wrapper, so the inner ChannelSettingAdapter is unwrapped to call
        // onMoveItem on it.
        ChannelSettingAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), ChannelSettingAdapter.class);

        // If the list starts as 1, 2, 3, moving index 2 to index 0 gives 3, 1, 2, which is the
        // order asserted below.
        adapter.onMoveItem(2, 0);
        // Leaving the screen is what sends the order, so the store is polled only after back is
        // pressed.
        activity.onBackPressed();
        Ui.waitFor(() -> savedOrder() != null);

        assertEquals("[3,1,2]", savedOrder());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        java.util.List<?> handedBack = (java.util.List<?>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("extra_new_category_list");
        assertEquals(3, handedBack.size());
    }
}

package com.draleren.expressnews.user.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvatec.model.deal.StoreDeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.user.api.LocalRecordManager;

/**
 * Job 48, browsing history: a viewed deal shows in the list, and clearing empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHistoryActivityTest {

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void viewedDealIsListedAndClearEmptiesTheList() throws Exception {
        StoreDeal deal = new StoreDeal();
        deal.dealId = "107";
        deal.title = "Coffee maker";
        LocalRecordManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveDeal(deal);

        UserHistoryActivity activity = Robolectric.buildActivity(UserHistoryActivity.class).setup().get();
        waitFor(() -> !activity.historyFragment.getHistoryList().isEmpty());
        assertEquals("Coffee maker", activity.historyFragment.getHistoryList().get(0).subtitle);

        new ClearHistoryDialog(activity, activity).onConfirmClick();
        waitFor(() -> activity.historyFragment.getHistoryList().isEmpty());
        assertEquals(0, activity.historyFragment.getHistoryList().size());
    }
}

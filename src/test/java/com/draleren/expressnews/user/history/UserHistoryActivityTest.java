/*
 * Saves a deal through LocalRecordManager, opens UserHistoryActivity, and checks that its
 * historyFragment lists the deal. It then confirms ClearHistoryDialog and waits for the list to
 * empty. The list is read from the fragment's getHistoryList, not from the views.
 */
package com.draleren.expressnews.user.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvatec.model.deal.StoreDeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.user.api.LocalRecordManager;
import com.draleren.expressnews.testutil.Ui;
import uk.co.com.belvonor.android.R;

/**
 * Browsing history: a viewed deal shows in the list, and clearing empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHistoryActivityTest {

    @Test
    public void viewedDealIsListedAndClearEmptiesTheList() throws Exception {
        StoreDeal deal = new StoreDeal();
        deal.dealId = "107";
        deal.title = "Coffee maker";
        // The record is stored locally before the activity opens, so the activity's first load can
        // find it.
        LocalRecordManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveDeal(deal);

        UserHistoryActivity activity = Robolectric.buildActivity(UserHistoryActivity.class).setup().get();
        Ui.waitFor(() -> !activity.historyFragment.getHistoryList().isEmpty());
        // The deal's title shows up as the entry's subtitle.
        assertEquals("Coffee maker", activity.historyFragment.getHistoryList().get(0).subtitle);
        assertTrue(Ui.shows(activity.findViewById(R.id.top_title), activity.getString(R.string.dm_remove_all)));

        // A new dialog is built and its confirm handler called directly, without the dialog being
        // shown. The activity fills both constructor arguments.
        new ClearHistoryDialog(activity, activity).onConfirmClick();
        Ui.waitFor(() -> activity.historyFragment.getHistoryList().isEmpty());
        assertEquals(0, activity.historyFragment.getHistoryList().size());
    }
}

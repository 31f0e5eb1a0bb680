/*
 * Starts DisclosureRankActivity and polls until its recycler view has an adapter with at least one
 * item.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * The disclosure ranking: the server's ranking becomes the rows of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DisclosureRankActivityTest {

    @Test
    public void theRankingAnswerFillsTheList() throws Exception {
        DisclosureRankActivity activity = Robolectric.buildActivity(DisclosureRankActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The null check lets the poll run before any adapter is attached. The poll's result is
        // ignored and the assert below decides.
        Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}

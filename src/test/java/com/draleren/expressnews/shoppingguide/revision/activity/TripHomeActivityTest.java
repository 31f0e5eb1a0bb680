/*
 * Calls GeneralChannelActivity.startWithCategory with a trip-type channel and checks that the
 * recorded intent goes to TripHomeActivity. The first test builds that screen and waits for the
 * hot-destination heading and two destination names. The second waits for a destination, covers
 * the content frame with an empty fragment on the back stack and pops it. It then expects the
 * destination again, with the loading bar gone.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.testutil.Ui;
import com.renvatec.model.guide.GuideChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/** The trip channel: tapping it opens the trip home, which shows the hot destinations and the destinations with their articles. */
@RunWith(RobolectricTestRunner.class)
public class TripHomeActivityTest {

    @Test
    public void theTripChannelListsItsDestinations() throws Exception {
        GuideChannel trip = new GuideChannel();
        trip.setId(2);
        // The trip type is what sends startWithCategory to TripHomeActivity instead of a general
        // channel page.
        trip.setType(GuideChannel.TYPE_TRIP);
        trip.setSort("hot");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GeneralChannelActivity.startWithCategory(caller, trip, 0);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(TripHomeActivity.class.getName(), started.getComponent().getClassName());

        TripHomeActivity activity = Robolectric.buildActivity(TripHomeActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        // Passing Ui.texts(root) as the message makes a failed wait report the texts.
        assertTrue(Ui.texts(root), Ui.waitFor(root, "热门目的地"));
        assertTrue(Ui.shows(root, "雪山"));
        assertTrue(Ui.shows(root, "海岛"));
    }

    @Test
    public void theDestinationsShowAgainOnComingBack() throws Exception {
        GuideChannel trip = new GuideChannel();
        trip.setId(2);
        trip.setType(GuideChannel.TYPE_TRIP);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GeneralChannelActivity.startWithCategory(caller, trip, 0);
        // The second test leaves the sort unset, so it does not depend on the sort for the
        // destinations to show.
        TripHomeActivity activity = Robolectric.buildActivity(TripHomeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "雪山"));

        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new Fragment()).addToBackStack(null).commit();
        // commit only schedules the transaction, so executing the pending transactions applies it
        // before the pop.
        activity.getSupportFragmentManager().executePendingTransactions();
        // popBackStackImmediate restores the original content at once, so the same root can be
        // searched again.
        activity.getSupportFragmentManager().popBackStackImmediate();

        assertTrue(Ui.texts(root), Ui.waitFor(root, "雪山"));
        // After the return, the loading bar has to be gone rather than left showing over the list.
        assertEquals(View.GONE, activity.findViewById(R.id.custom_loading_bar).getVisibility());
    }
}

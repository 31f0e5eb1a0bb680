/*
 * Binds a venue with twelve service tags to a VenueServiceView. Its flow layout must hold eight
 * tiles, and the eighth must show the overflow count. Clicking that tile must open
 * BusinessServiceListActivity, whose list adapter must hold all twelve services.
 */
package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.LocalTagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

/**
 * A business page's services: at most eight tiles show, the eighth becomes a "more" tile
 * that opens the whole list.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueServiceViewTest {

    @Test
    public void moreTileOpensTheWholeServiceList() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CyroTor venue = new CyroTor();
        venue.serviceTags = new ArrayList<>();
        // Twelve tags are more than the eight tiles, so the overflow tile is used.
        for (int i = 1; i <= 12; i++) {
            LocalTagInfo tag = new LocalTagInfo();
            tag.tagName = "service " + i;
            venue.serviceTags.add(tag);
        }

        VenueServiceView section = new VenueServiceView(page);
        section.bindVenue(venue);
        FlowLayout tiles = section.getView().findViewById(R.id.flow_service);
        assertEquals(8, tiles.getChildCount());
        View more = tiles.getChildAt(7);
        // Seven tiles show tags and the eighth stands for the rest: 12 - 7 = 5, shown as 5+.
        assertEquals("5+", ((TextView) more.findViewById(R.id.item_num)).getText().toString());

        more.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(BusinessServiceListActivity.class.getName(), opened.getComponent().getClassName());
        BusinessServiceListActivity list = Robolectric.buildActivity(BusinessServiceListActivity.class, opened).setup().get();
        RecyclerView services = list.findViewById(R.id.recycler_view);
        // The full list counts all twelve services, including the seven already shown as tiles.
        assertEquals(12, services.getAdapter().getItemCount());
    }
}

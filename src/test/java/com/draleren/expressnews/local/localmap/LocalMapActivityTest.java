/*
 * Hands LocalMapActivity a venue with a name, an address and coordinates through SharedDataStore.
 * The first row of the venue list must show the address. Its go button must start an ACTION_VIEW
 * intent whose geo URI is built from the coordinates.
 */
package com.draleren.expressnews.local.localmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.utils.SharedDataStore;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.deal.CyroTor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * A business's map: the venue handed over under a SharedDataStore key is listed, and a
 * tap gives its position to the map app.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMapActivityTest {

    @Test
    public void theVenueIsShownAndOpensInTheMapApp() {
        CyroTor venue = new CyroTor();
        venue.setName("海港小馆");
        venue.setAddress("12 Harbour Street");
        Coordinates at = new Coordinates();
        at.setLat(40.7128);
        at.setLon(-74.006);
        venue.setCoordinates(at);
        // The intent carries only the key "venue", and the venue object is stored in
        // SharedDataStore under that key, so this put must come before the activity is built.
        SharedDataStore.getInstance().put("venue", venue);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalMapActivity.class).putExtra("venue", "venue");

        Activity activity = Robolectric.buildActivity(LocalMapActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // Laying out by hand binds the rows, so getChildAt(0) returns a row and not null.
        list.layout(0, 0, 1000, 1000);
        assertEquals("12 Harbour Street", ((TextView) list.getChildAt(0).findViewById(R.id.venue_address)).getText().toString());

        list.getChildAt(0).findViewById(R.id.venue_go).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The coordinates are written with six decimals, so 40.7128 becomes 40.712800 and -74.006
        // becomes -74.006000, both in the geo path and in the q parameter.
        assertEquals("geo:40.712800,-74.006000?q=40.712800%2C-74.006000(%E6%B5%B7%E6%B8%AF%E5%B0%8F%E9%A6%86)", map.getData().toString());
    }
}

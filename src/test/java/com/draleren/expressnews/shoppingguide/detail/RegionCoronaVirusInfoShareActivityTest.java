/*
 * Builds a CoronaVirusInfo with a title, an all-regions total and two region rows, then passes it
 * as the corona_virus_info extra. One test checks the title and the item count of the capture
 * card's table. The other starts the screen without the extra and expects it to be finishing right
 * after setup.
 */
package com.draleren.expressnews.shoppingguide.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import model.CoronaVirusInfo;
import uk.co.com.belvonor.android.R;

/**
 * A guide's coronavirus figures shared as a picture: the region table screen draws the
 * figures the guide hands it into its card (title, header, totals and a row per region); without
 * figures it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionCoronaVirusInfoShareActivityTest {

    /**
     * Fills the fields a table row uses. Only the state name and the count vary between rows; the
     * added and death numbers are fixed.
     */
    private static CoronaVirusInfo.CoronaRegionStatistic row(String state, String count) {
        CoronaVirusInfo.CoronaRegionStatistic row = new CoronaVirusInfo.CoronaRegionStatistic();
        row.setStateName(state);
        row.setShowCountNum(count);
        row.setShowAddNum("1");
        row.setShowDeathNum("0");
        return row;
    }

    @Test
    public void drawsTheFiguresIntoTheCard() {
        CoronaVirusInfo info = new CoronaVirusInfo();
        info.setTitle("Figures");
        CoronaVirusInfo.CoronaRegionStatistic all = row("All", "100");
        // Only the all-regions total is given a time; the region rows leave it unset.
        all.setTime("2020-04-01");
        info.setAllStatistics(all);
        info.setRegionStatistics(Arrays.asList(row("NY", "60"), row("CA", "40")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionCoronaVirusInfoShareActivity.class)
                .putExtra("corona_virus_info", info);

        Activity activity = Robolectric.buildActivity(RegionCoronaVirusInfoShareActivity.class, intent).setup().get();
        // Idling the main looper runs the posted work, so the card is populated before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        View card = activity.findViewById(R.id.capture_container);
        assertEquals("Figures", ((TextView) card.findViewById(R.id.title)).getText().toString());
        RecyclerView table = card.findViewById(R.id.recycler_view);
        // Two region rows give four items, so the table holds two rows besides the regions. The
        // title is a separate text view and is not one of them.
        assertEquals(4, table.getAdapter().getItemCount());
    }

    @Test
    public void closesWithoutFigures() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionCoronaVirusInfoShareActivity.class);
        Activity activity = Robolectric.buildActivity(RegionCoronaVirusInfoShareActivity.class, intent).setup().get();
        // Without the info extra, the screen calls finish during setup, so isFinishing is already
        // true here.
        assertTrue(activity.isFinishing());
    }
}

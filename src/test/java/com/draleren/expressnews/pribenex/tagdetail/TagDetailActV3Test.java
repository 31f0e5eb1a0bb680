/*
 * Starts TagDetailActV3 with only a flagtagname extra and waits until its recycler_view exists and
 * holds items. It then checks the title text and that a known post title is among the rows.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * A tag's page: opened by name as the router opens a tag (flagtagname), it shows the tag and the
 * posts under it from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TagDetailActV3Test {

    @Test
    public void aTagShowsItsPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActV3.class)
                .putExtra("flagtagname", "周末咖啡时光");
        TagDetailActV3 activity = Robolectric.buildActivity(TagDetailActV3.class, intent).setup().get();
        // The view is looked up again on every poll and a null view or adapter counts as not
        // ready, so the poll keeps going if the list or its adapter is attached after setup.
        Ui.waitFor(() -> {
            RecyclerView shown = activity.findViewById(R.id.recycler_view);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() != 0;
        });
        // The view is looked up again here because the earlier lookups exist only inside the
        // lambda.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals("周末咖啡时光", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // The wait's result is discarded above, so this assertion is where a timeout shows up.
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertTrue(Ui.shows(list, "周末的手冲咖啡"));
    }
}

/*
 * Starts SubjectsActivity made visible, waits until its adapter holds at least two subjects, and
 * maps each on-screen row by its tv_title text. It checks that two known subjects are present and
 * clicks one of them. Then it reads the intent Robolectric recorded to check that it targets
 * SubjectAdDetailActivity with subject id 302.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import uk.co.com.belvonor.android.R;

/**
 * The subject list: it shows the server's subjects, and a tap on one opens that subject's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectsActivityTest {

    @Test
    public void showsSubjectsAndOpensTheTappedOne() throws Exception {
        // visible() attaches the window so the RecyclerView lays out and creates child rows;
        // without it getChildCount() can be 0.
        SubjectsActivity activity = Robolectric.buildActivity(SubjectsActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // One more idle pass lets layout run after the adapter got its data.
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, View> rows = new HashMap<>();
        // Only rows on screen are children, so only visible subjects are mapped; a row with the
        // same title text would replace an earlier one in the map.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.tv_title)).getText().toString(), row);
        }
        assertTrue(rows.keySet().toString(), rows.containsKey("降噪耳机专题") && rows.containsKey("居家小物"));

        rows.get("居家小物").performClick();
        // Robolectric records the started intent instead of launching it, so the test can read its
        // target and extras.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SubjectAdDetailActivity.class.getName(), opened.getComponent().getClassName());
        // -1 is the default, so a missing extra fails against the expected 302.
        assertEquals(302, opened.getIntExtra("single_product_subject_id", -1));
    }
}

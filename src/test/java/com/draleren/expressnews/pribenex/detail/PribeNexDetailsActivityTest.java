/*
 * Opens the detail page for post 701 and polls until the title view exists and holds text, then
 * compares the title, the description and the author name in the title bar with the server's
 * record.
 */
package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * A post's detail: post/info fills the header (title, text) and the author's name.
 */
@RunWith(RobolectricTestRunner.class)
public class PribeNexDetailsActivityTest {

    @Test
    public void thePostIsShown() throws Exception {
        // The post id is passed as a string extra under pribenexId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class)
                .putExtra("pribenexId", "701");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        // The page shows the post no sooner than 1 s after its spinner started.
        Ui.waitFor(() -> activity.findViewById(R.id.tv_title) != null
                && ((TextView) activity.findViewById(R.id.tv_title)).getText().length() != 0);
        // Reading the title only after both wait conditions held keeps the assertions from seeing
        // a missing or still empty view.
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("周末的手冲咖啡", title.getText().toString());
        assertEquals("新入手的手冲壶，出水很稳。", ((TextView) activity.findViewById(R.id.tv_description)).getText().toString());
        // The author's name is read from the title bar, not from the header.
        assertEquals("阿南", ((TextView) activity.findViewById(R.id.user_name_on_title_bar)).getText().toString());
    }
}

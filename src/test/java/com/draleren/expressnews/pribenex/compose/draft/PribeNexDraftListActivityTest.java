/*
 * Seeds one PribeNex draft in the app database with STATE_DRAFT, then opens the draft list and
 * checks the count in the centre title and the title of the listed row. The count is read right
 * after setup, while the row is awaited with Ui.waitFor, since rows appear only after the list is
 * filled.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.testutil.Ui;
import com.renvatec.model.pribenex.PribeNex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.UgcDraft;
import uk.co.com.belvonor.android.R;

/**
 * Drafts: a post saved as a local draft is counted in the title and listed by its title,
 * while the server's draft list has nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PribeNexDraftListActivityTest {

    @Test
    public void aLocalPostDraftIsListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PribeNex post = new PribeNex();
        post.title = "周末的手冲咖啡";
        UgcDraft draft = UgcDraft.fillDraftEntity(new UgcDraft(), post);
        draft.setState(UgcDraft.STATE_DRAFT);
        AppDatabase.getInstance(context).ugcDraftDao().insert(draft);

        PribeNexDraftListActivity activity = Robolectric.buildActivity(PribeNexDraftListActivity.class).setup().get();
        // The number in brackets is the count of local drafts, one here.
        assertEquals("草稿箱（1）", ((TextView) activity.findViewById(R.id.center_view)).getText().toString());
        // draft_title does not exist until a row is bound, so findViewById keeps returning null
        // until then.
        Ui.waitFor(() -> activity.findViewById(R.id.draft_title) != null);
        TextView title = activity.findViewById(R.id.draft_title);
        assertEquals("周末的手冲咖啡", title.getText().toString());
    }
}

/*
 * Loads the tag screen, waits until the hot TagCloudLinkView gets its first child from the
 * server's recommended tags, taps it and expects one tag in the selected view. onRightTitleClick
 * is then called directly with a null view to finish, and the result code and tag_list string are
 * read from the activity's shadow.
 */
package com.draleren.expressnews.pribenex.compose.post.addtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.draleren.expressnews.testutil.Ui;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import uk.co.com.belvonor.android.R;

/**
 * Tags of a new post: the composer's tag screen shows the server's recommended tags, a
 * tapped one becomes a selected tag, and "finish" hands the selection back to the composer.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPribeNexAddTagTest {

    @Test
    public void aRecommendedTagIsSelectedAndReturned() throws Exception {
        ActivityController<ActivityPribeNexAddTag> controller = Robolectric.buildActivity(ActivityPribeNexAddTag.class).setup();
        ActivityPribeNexAddTag activity = controller.get();
        TagCloudLinkView hot = activity.findViewById(R.id.tagview_hot);
        // The hot view stays empty until the server's answer has been turned into tag views.
        Ui.waitFor(() -> hot.getChildCount() != 0);
        assertEquals("耳机", ((TextView) hot.getChildAt(0)).getText().toString());

        hot.getChildAt(0).performClick();
        TagCloudLinkView selected = activity.findViewById(R.id.tagview_selected);
        assertEquals(1, selected.getChildCount());

        activity.onRightTitleClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // tag_list is one string, so contains only checks the tag's text appears in it, not the
        // string's format.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("tag_list").contains("耳机"));
    }
}

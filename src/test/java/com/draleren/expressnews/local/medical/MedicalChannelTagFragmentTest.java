/*
 * Opens the channel sub-category page through GeneralChannelActivity.startMedicalTags, called from
 * a bare opener activity. It then checks that the ticked tag's business and the tag texts appear.
 */
package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A channel's sub category (local/channel/subcategory): localchannel/categorytags names the
 * channel and its sub categories, and localchannel/categorybizlist lists the businesses of the
 * ticked tag.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalChannelTagFragmentTest {

    @Test
    public void theTickedTagListsItsBusinesses() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        GeneralChannelActivity.startMedicalTags(opener, "cosmetics", "1", "3", "311", "3111");
        // The intent queued on the opener is built into a real GeneralChannelActivity, so the test
        // runs on exactly what startMedicalTags produced.
        GeneralChannelActivity activity = Robolectric.buildActivity(GeneralChannelActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();

        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.waitFor(root, "花颜美容"));
        // Both texts must be shown, and the second must match with its bracketed number exactly as
        // written.
        assertTrue(Ui.shows(root, "美容") && Ui.shows(root, "祛痘 (1)"));
    }
}

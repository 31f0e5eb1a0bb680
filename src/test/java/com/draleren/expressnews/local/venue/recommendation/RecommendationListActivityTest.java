/*
 * Opens the business photos page for business 501 the way an app screen would, then checks that a
 * dish, the business name and an album tab all appear once business/albumv2 has answered.
 */
package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A business's photos (local/dish/main): business/albumv2 gives a tab for its dishes and
 * one per album, the dishes listed.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationListActivityTest {

    @Test
    public void theDishesAndAlbumsGetTabs() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // startForTab only starts the page from the opener, so the intent it built is taken back
        // from Robolectric's record and the page gets exactly the extras the app sends.
        RecommendationListActivity.startForTab(opener, "501");
        View root = Robolectric.buildActivity(RecommendationListActivity.class, shadowOf(opener).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();

        // The dish name is awaited first because it shows only after the data has loaded; the name
        // and album tab are then checked at once.
        assertTrue(Ui.waitFor(root, "椒盐虾"));
        assertTrue(Ui.shows(root, "海港小馆") && Ui.shows(root, "环境"));
    }
}

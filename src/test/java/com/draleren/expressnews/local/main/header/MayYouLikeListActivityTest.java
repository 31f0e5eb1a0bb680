/*
 * Opens MayYouLikeListActivity for city 1, named 纽约, and waits for two item names to appear in its
 * pull-to-refresh list.
 */
package com.draleren.expressnews.local.main.header;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * A city's "may you like" list: it lists the city's local items that the stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MayYouLikeListActivityTest {

    @Test
    public void aCitysLikesAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MayYouLikeListActivity.class);
        // The extras use the activity's own key constants, so a renamed key stays in step with the
        // test.
        intent.putExtra(MayYouLikeListActivity.KEY_CITY_ID, "1");
        intent.putExtra(MayYouLikeListActivity.KEY_CITY_NAME, "纽约");
        MayYouLikeListActivity activity = Robolectric.buildActivity(MayYouLikeListActivity.class, intent).setup().get();
        View list = activity.findViewById(R.id.ptr_recyclerview);

        // The search covers only the list view, so a matching text elsewhere on screen would not
        // make it pass.
        assertTrue(Ui.waitFor(list, "海港小馆"));
        assertTrue(Ui.shows(list, "面面俱到"));
    }
}

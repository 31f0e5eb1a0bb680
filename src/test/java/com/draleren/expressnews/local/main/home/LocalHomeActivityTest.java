/*
 * Starts LocalHomeActivity with an opened city 1. It waits until the content frame shows a
 * business name, then checks for the hot-recommendation heading.
 */
package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.draleren.expressnews.testutil.Ui;
import com.renvatec.model.local.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * Opening a city's local home: home/modules names its hot feed, and home/feed lists the city's
 * businesses under it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalHomeActivityTest {

    @Test
    public void theCitysBusinessesAreListed() throws Exception {
        City city = new City();
        city.setId("1");
        city.setName("纽约");
        city.setStatus("opened");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalHomeActivity.class).putExtra("city", city);
        // visible() follows setup(), so the activity's window is shown as it would be for a user.
        Activity activity = Robolectric.buildActivity(LocalHomeActivity.class, intent).setup().visible().get();
        // The expected name has two spaces between its two parts, and the match needs that exact
        // text.
        assertTrue(Ui.waitFor(activity.findViewById(R.id.content_frame), "海港小馆  Harbour Kitchen"));
        assertTrue(Ui.shows(activity.findViewById(R.id.content_frame), "热门推荐"));
    }
}

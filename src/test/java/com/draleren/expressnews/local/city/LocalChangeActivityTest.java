/*
 * Checks the city picker under Robolectric: a two-city list is saved through CityManager, and the
 * picker is opened with city 1 as the current city. Tapping the second row must set an OK result
 * that carries that city's id and url name. It must also store that city in AppPrefs as the user's
 * chosen city.
 */
package com.draleren.expressnews.local.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.more.set.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import geo.CityManager;
import uk.co.com.belvonor.android.R;

/**
 * Switching city: the picker lists the known cities, and a pick becomes the user's city
 * and goes back to the local home as its id and url name.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalChangeActivityTest {

    @Test
    public void aPickedCityIsKeptAndAnswered() {
        // The list is saved before the activity is built, so it already exists when setup()
        // creates the activity. Rows follow the JSON order, so row index 1 is city id 2.
        CityManager.getInstance(RuntimeEnvironment.getApplication()).saveCityList(RuntimeEnvironment.getApplication(),
                "[{\"id\":\"1\",\"name\":\"纽约\",\"url\":\"new-york\"},{\"id\":\"2\",\"name\":\"洛杉矶\",\"url\":\"los-angeles\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalChangeActivity.class).putExtra("cityId", "1");
        Activity activity = Robolectric.buildActivity(LocalChangeActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out by hand makes the RecyclerView bind its rows, so getChildAt(1)
        // below has a view to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        list.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("2", shadow.getResultIntent().getStringExtra("cityId"));
        assertEquals("los-angeles", shadow.getResultIntent().getStringExtra("mCityUrl"));
        // The pick is also persisted, and is read back through AppPrefs with the activity as
        // context.
        assertEquals("2", AppPrefs.getUserSelectedCity(activity).getId());
    }
}

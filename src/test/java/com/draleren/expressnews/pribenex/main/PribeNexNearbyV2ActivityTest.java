package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;
import com.renvatec.model.pribenex.GeoAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Nearby posts: the screen finds the caller's city and lists the posts placed in it; a
 * post's place opens a page of that place and the posts at it.
 */
@RunWith(RobolectricTestRunner.class)
public class PribeNexNearbyV2ActivityTest {

    @Test
    public void listsThePostsOfTheCity() throws Exception {
        View root = Robolectric.buildActivity(PribeNexNearbyV2Activity.class).setup().get().getWindow().getDecorView();
        assertTrue(Ui.waitFor(root, "海港小馆的椒盐虾"));
        assertTrue(Ui.shows(root, "New York"));
    }

    @Test
    public void aPlaceShowsItsAddressAndItsPosts() throws Exception {
        GeoAddress place = new GeoAddress();
        place.setRelationType(1);
        place.setRelationId("501");
        place.setRelationName("海港小馆");
        Intent intent = PribeNexNearbyActivity.newIntent(RuntimeEnvironment.getApplication(), place);
        View root = Robolectric.buildActivity(PribeNexNearbyActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(Ui.waitFor(root, "12 Harbour Street"));
        assertTrue(Ui.waitFor(root, "海港小馆的椒盐虾"));
    }
}

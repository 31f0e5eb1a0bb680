/*
 * Starts the place search with a search_key extra already set, so the search runs on open with no
 * typing, and waits for the matching place name in the window.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The post composer's place search: the places whose name holds the words typed, from the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchGeoAddressTest {

    @Test
    public void searchingFindsThePlace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchGeoAddress.class);
        // search_key supplies the query the screen searches with as it opens.
        intent.putExtra("search_key", "Harbour");
        ActivitySearchGeoAddress activity = Robolectric.buildActivity(ActivitySearchGeoAddress.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // On failure the message lists every text the window showed.
        assertTrue(Ui.texts(root), Ui.waitFor(root, "海港小馆"));
    }
}

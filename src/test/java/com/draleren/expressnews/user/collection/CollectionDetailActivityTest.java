/*
 * Signs in as user 3, opens CollectionDetailActivity for album 1, and waits for one of its items
 * to appear. It then clicks follow and checks that album 1 in ApiServer's store lists user 3 among
 * its followers.
 */
package com.draleren.expressnews.user.collection;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.Json;
import uk.co.com.belvonor.android.R;

/** Another user's favourites folder: its items from the server, and following it. */
@RunWith(RobolectricTestRunner.class)
public class CollectionDetailActivityTest {

    @Test
    public void aVisitorSeesTheItemsAndFollows() throws Exception {
        // The follower id checked below is this same "3".
        SignIn.as("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionDetailActivity.class);
        intent.putExtra("id", "1");
        CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "木匠铺 实木折叠小桌"));
        root.findViewById(R.id.follow).performClick();
        // The wait re-reads this one JsonObject each time, so it sees the follow only if the store
        // updates that object in place.
        JsonObject album = ApiServer.store().get("albums", "1");
        Ui.waitFor(() -> Json.contains(Json.array(album, "followers"), "3"));
        assertTrue(Json.contains(Json.array(album, "followers"), "3"));
    }
}

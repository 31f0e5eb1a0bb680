/*
 * Opens UserCollectionActivity as user 1 and waits for two of the user's saved items, as served by
 * the server, to show on the screen.
 */
package com.draleren.expressnews.user.collection;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** The Me tab's 我的收藏: the signed-in user's favourite deals and products, from the server. */
@RunWith(RobolectricTestRunner.class)
public class UserCollectionActivityTest {

    /**
     * Signing in before each test gives the screen user 1's token for its requests.
     */
    @Before
    public void signIn() throws Exception {
        SignIn.as("1");
    }

    @Test
    public void myFavouritesListTheSavedItems() throws Exception {
        UserCollectionActivity activity = Robolectric.buildActivity(UserCollectionActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "木匠铺 实木折叠小桌"));
        // The second item is checked right after, without another wait.
        assertTrue(Ui.shows(root, "声屿 SX2 降噪耳机 白色"));
    }
}

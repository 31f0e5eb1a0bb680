package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Job 19, nearby posts: the screen finds the caller's city and lists the posts placed in it. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexNearbyV2ActivityTest {

    @Test
    public void listsThePostsOfTheCity() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        View root = Robolectric.buildActivity(PribeNexNearbyV2Activity.class).setup().get().getWindow().getDecorView();
        assertTrue(Ui.waitFor(root, "海港小馆的椒盐虾"));
        assertTrue(Ui.shows(root, "New York"));
    }
}

package com.draleren.expressnews.search;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Search, users tab: a keyword lists the users whose names the stand-in server matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserFragmentTest {

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
    }

    @Test
    public void aKeywordListsTheUsersFound() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchUserFragment fragment = SearchUserFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.search("Mia");

        View root = fragment.getView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "Mia"));
    }
}

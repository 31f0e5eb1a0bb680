/*
 * Hosts SearchUserFragment in a bare BaseActivity subclass, with the keyword passed as a fragment
 * argument. The test waits for a matching user's name in the fragment's own view.
 */
package com.draleren.expressnews.kotlin.business.search.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The users tab of the search results: the keyword in its arguments lists the users found. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserFragmentTest {

    /**
     * An empty subclass, so the fragment has a BaseActivity host that Robolectric can build.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void theKeywordInItsArgumentsListsTheUsersFound() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle args = new Bundle();
        args.putString("keyword", "Mia");
        fragment.setArguments(args);
        // commitNow adds the fragment synchronously, so requireView() on the next line already has
        // a view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View root = fragment.requireView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "Mia"));
    }
}

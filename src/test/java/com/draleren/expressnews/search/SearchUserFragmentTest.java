/*
 * Hosts SearchUserFragment in an empty FragmentActivity, runs a keyword search, and waits for the
 * matching name to render. It then taps the first list row and reads the intent that the tap
 * starts. commitNow makes the fragment's view exist before search runs. The test relies on the
 * match being the first row and on its user id being the string 2.
 */
package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * Search, users tab: a keyword lists the users whose names the stand-in server matches, and a
 * user found opens that user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserFragmentTest {

    @Test
    public void aUserFoundOpensTheirPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchUserFragment fragment = SearchUserFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.search("Mia");
        View root = fragment.getView();
        // Ui.texts(root) is passed as the assertion message, so a failed wait reports it.
        assertTrue(Ui.texts(root), Ui.waitFor(root, "Mia"));

        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Row 0 is the first laid-out child. The click is expected to start the user's page, which
        // is captured below without being launched.
        list.getChildAt(0).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", page.getStringExtra("userid"));
    }
}

/*
 * Starts DisclosureMainActivity with no extras and waits for a known published tip title to appear
 * anywhere in its window. The test fails if the list never shows it.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browse disclosures: the disclosure home lists the published tips of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DisclosureMainActivityTest {

    @Test
    public void theHomeListsPublishedDisclosures() throws Exception {
        DisclosureMainActivity activity = Robolectric.buildActivity(DisclosureMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(Ui.waitFor(root, "花间面霜第二件半价"));
    }
}

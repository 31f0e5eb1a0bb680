/*
 * Signs in as user 1, opens RemoveAccountActivity, and waits for the letter text that the server's
 * data fills in: a day count of 366 and a count of posts.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Removing the account: the first page's letter reads what the user leaves behind, from the server. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAccountActivityTest {

    @Test
    public void theLetterCountsWhatTheUserLeaves() throws Exception {
        SignIn.as("1");
        RemoveAccountActivity activity = Robolectric.buildActivity(RemoveAccountActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The whole screen's text is the failure message, so a failed wait shows what did appear.
        assertTrue(Ui.texts(root), Ui.waitFor(root, "你已经陪伴我们 366 天"));
        assertTrue(Ui.texts(root), Ui.shows(root, "条爆料"));
    }
}

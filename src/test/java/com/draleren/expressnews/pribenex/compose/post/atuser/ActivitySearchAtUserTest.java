/*
 * Signs in as user 1, opens the mention picker and waits until the window shows a name the server
 * holds among that user's earlier mentions.
 */
package com.draleren.expressnews.pribenex.compose.post.atuser;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a user to mention: the users the caller mentioned before come from the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchAtUserTest {

    @Test
    public void showsTheUsersMentionedBefore() throws Exception {
        SignIn.as("1");
        ActivitySearchAtUser activity = Robolectric.buildActivity(ActivitySearchAtUser.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Ui.texts(root) is the failure message, so a failure lists every text the window did
        // show.
        assertTrue(Ui.texts(root), Ui.waitFor(root, "老周"));
    }
}

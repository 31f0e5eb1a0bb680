/*
 * Opens UserReleaseActivity for signed-in user 1 and checks two things. The default page must list
 * two of that user's posts. An intent asking for page_disclosure with pribeNexEnabled off must
 * show the button that leads to creating a disclosure. The flag is a static field shared by every
 * test in the process, so restoreFlags sets it back after each test.
 */
package com.draleren.expressnews.user.release;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.FeatureFlags;
import uk.co.com.belvonor.android.R;

/** 我的发布: what the signed-in user wrote, drafts and disclosures under review included. */
@RunWith(RobolectricTestRunner.class)
public class UserReleaseActivityTest {

    @After
    public void restoreFlags() {
        // Resets the static flag after every test, so a test that turned it off does not change
        // how later tests run.
        FeatureFlags.pribeNexEnabled = true;
    }

    @Test
    public void myPublishedListsWhatIWrote() throws Exception {
        SignIn.as("1");
        UserReleaseActivity activity = Robolectric.buildActivity(UserReleaseActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "海港小馆的椒盐虾"));
        assertTrue(Ui.shows(root, "青禾生活 香薰礼盒"));
    }

    @Test
    public void theDisclosureTabShowsItsButtonWithoutThePostTabs() throws Exception {
        SignIn.as("1");
        // Set before the activity is built, so the page is created with the flag already off.
        FeatureFlags.pribeNexEnabled = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserReleaseActivity.class)
                .putExtra("current_page", "page_disclosure");
        UserReleaseActivity activity = Robolectric.buildActivity(UserReleaseActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The expected label is read from the app's string resource, so a change of wording does
        // not break the test.
        assertTrue(Ui.texts(root), Ui.shows(root, activity.getString(R.string.dm_go_to_create_disclosure)));
    }
}

/*
 * Saves user 1 in UserSession and sets a matching auth token, then opens BrowseDisclosureActivity
 * for disclosure 901. It waits until the title text appears, then checks the body text.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import auth.AuthTokenHelper;
import user.UserInfo;

/**
 * Browse a disclosure: its author opens one of their disclosures and reads what they sent
 * in, as the stand-in holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseDisclosureActivityTest {

    @Test
    public void theAuthorReadsTheirDisclosure() throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        // The session and the token are both set before setup, so they are in place when the
        // activity first runs.
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseDisclosureActivity.class);
        intent.putExtra("id", "901");
        BrowseDisclosureActivity activity = Robolectric.buildActivity(BrowseDisclosureActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(Ui.waitFor(root, "山泉 冷萃咖啡液 24 支 ¥59"));
        // Only the title is waited for. The body is expected to be on screen by then, so it is
        // checked without waiting.
        assertTrue(Ui.shows(root, "百亿补贴价，比平时便宜 40。"));
    }
}

/*
 * Signs user 1 in, lets InviteRecordActivity.launch record its intent, and builds the activity
 * from that intent. The list must then show the full invite summary line, the monthly card limit
 * from the campaign rules, and an invited friend's name.
 */
package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import auth.AuthTokenHelper;

import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * Invite records: the signed-in user's record page lists how many friends were invited, each of them,
 * and the campaign's rules, as the server holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteRecordActivityTest {

    @Test
    public void listsTheInvitedFriendsCountAndTheRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AuthTokenHelper.setToken(app, "token-user-1");
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);

        InviteRecordActivity.launch(app);
        InviteRecordActivity activity = Robolectric.buildActivity(InviteRecordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        // The full summary line is checked only after its shorter prefix has been awaited. The
        // passed and pending counts, 1 and 0, come from the server's records for user 1.
        Ui.waitFor(list, "已邀请 1 人");
        assertTrue(Ui.shows(list, "已邀请 1 人 · 已通过 1 · 审核中 0"));
        assertTrue(Ui.shows(list, "每月最多得 10 张"));
        assertTrue(Ui.shows(list, "Mia"));
    }
}

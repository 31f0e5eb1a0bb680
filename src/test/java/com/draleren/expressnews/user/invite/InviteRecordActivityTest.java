package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import auth.AuthTokenHelper;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * Invite records: the signed-in user's record page lists how many friends were invited and the
 * campaign's rules, as the server holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteRecordActivityTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 1080, 4000);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsTheInvitedFriendsCountAndTheRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AuthTokenHelper.setToken(app, "token-user-1");
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AppPrefs.setApiDomain(ApiServer.start());

        InviteRecordActivity.launch(app);
        InviteRecordActivity activity = Robolectric.buildActivity(InviteRecordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        while (!shows(list, "已邀请 1 人") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shows(list, "已邀请 1 人 · 已通过 1 · 审核中 0"));
        assertTrue(shows(list, "每月最多得 10 张"));
    }
}

package com.draleren.expressnews.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import auth.AuthTokenHelper;
import user.UserInfo;
import uk.co.com.belvonor.android.R;

/**
 * Job 6, read comments: a deal's comments open from comment/show?type=deal&resId= and list the
 * deal's comments that the API server's stand-in holds; a signed-in user's comment, sent from the
 * input bar, reaches the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aDealsCommentsAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        intent.putExtra("type", "deal");
        intent.putExtra("resId", "101");
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.deal_comment_root);
        long end = System.currentTimeMillis() + 10000;
        while (!shows(root, "比上次便宜了 50") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shows(root, "刚入手，降噪确实好。"));
        assertTrue(shows(root, "比上次便宜了 50"));
    }

    @Test
    public void aSignedInUserPostsAComment() throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        intent.putExtra("type", "deal");
        intent.putExtra("dealId", "101");
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edt_input)).setText("音质比想的好");
        activity.findViewById(R.id.btn_send).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (ApiServer.store().first("comments", c -> c.toString().contains("音质比想的好")) == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ApiServer.store().first("comments", c -> c.toString().contains("音质比想的好")) != null);
    }
}

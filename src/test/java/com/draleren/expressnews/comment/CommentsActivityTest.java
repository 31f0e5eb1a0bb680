/*
 * Exercises CommentsActivity under Robolectric against the ApiServer store. Each test opens the
 * deal comment screen through an Intent carrying a type and a deal id. It then waits for text in
 * the view tree, drives the input bar, or reads the "comments" collection back through
 * ApiServer.store(). Rows a test adds to that store are removed in a finally block, so later tests
 * start from the same data.
 */
package com.draleren.expressnews.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.Json;
import auth.AuthTokenHelper;
import user.UserInfo;
import uk.co.com.belvonor.android.R;

/**
 * Read comments: a deal's comments open from comment/show?type=deal&resId= and list the
 * deal's comments that the API server's stand-in holds; a signed-in user's comment, sent from the
 * input bar, reaches the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Test
    public void aDealsCommentsAreListed() throws Exception {
        CommentsActivity activity = openDealComments();
        View root = activity.findViewById(R.id.deal_comment_root);
        // Waits until the asynchronous load has drawn this text, so the assertions below run
        // against a settled view tree.
        Ui.waitFor(root, "比上次便宜了 50");
        assertTrue(Ui.shows(root, "刚入手，降噪确实好。"));
        assertTrue(Ui.shows(root, "比上次便宜了 50"));
    }

    @Test
    public void aSignedOutUserTypesWithoutBeingSentToSignIn() throws Exception {
        // Clears any session that an earlier test saved, so the screen starts signed out.
        UserSession.logout();
        CommentsActivity activity = openDealComments();
        // Flushes the startup work queued on the main looper before typing, so anything the typing
        // triggers is queued after it.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = activity.findViewById(R.id.edt_input);
        input.getText().append("n");
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every activity started so far; none of them may be LoginActivity.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        // The typed character must still be in the field, so the input was neither cleared nor
        // replaced.
        assertEquals("n", input.getText().toString());
    }

    @Test
    public void aSignedInUserPostsAComment() throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        // With user 1 saved and a token set, the comment is sent on behalf of user 1.
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        intent.putExtra("type", "deal");
        intent.putExtra("dealId", "101");
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edt_input)).setText("音质比想的好");
        activity.findViewById(R.id.btn_send).performClick();
        // The new comment's id comes from the server, so it is found by its content text instead;
        // the predicate is polled until the row exists.
        Ui.waitFor(() -> ApiServer.store().first("comments", c -> c.toString().contains("音质比想的好")) != null);
        assertTrue(ApiServer.store().first("comments", c -> c.toString().contains("音质比想的好")) != null);
    }

    @Test
    public void moreRepliesListAReplyToACommentWithoutAnAuthor() throws Exception {
        // Times are offsets from the store's own clock, which orders the three replies as orphan
        // (now-500), answer (now-400) and last (now-300).
        long now = ApiServer.store().now();
        // Per the test name, userId "99" is meant to have no author record.
        JsonObject orphan = ApiServer.store().add("comments", Json.obj("resType", "deal", "resId", "101",
                "userId", "99", "content", "无主回复", "time", now - 500, "replyToId", "502"));
        // This reply's replyToId is the id the store gave to orphan, so it can only be added after
        // orphan.
        JsonObject answer = ApiServer.store().add("comments", Json.obj("resType", "deal", "resId", "101",
                "userId", "2", "content", "回复无主", "time", now - 400, "replyToId", orphan.get("id").getAsString()));
        JsonObject last = ApiServer.store().add("comments", Json.obj("resType", "deal", "resId", "101",
                "userId", "3", "content", "第四条回复", "time", now - 300, "replyToId", "502"));
        try {
            CommentsActivity activity = openDealComments();
            View root = activity.findViewById(R.id.deal_comment_root);
            Ui.waitFor(root, "4 replies");
            ((View) Ui.withText(root, "4 replies").getParent()).performClick();
            Ui.waitFor(root, "第四条回复");
            assertTrue(Ui.shows(root, "回复无主"));
        } finally {
            // Removes the three added rows even when an assertion fails, so other tests still see
            // the original comments.
            for (JsonObject c : new JsonObject[]{orphan, answer, last}) {
                ApiServer.store().remove("comments", c.get("id").getAsString());
            }
        }
    }

    /**
     * setup() drives the activity through create, start and resume with type=deal and resId=101.
     */
    private static CommentsActivity openDealComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        intent.putExtra("type", "deal");
        intent.putExtra("resId", "101");
        return Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
    }
}

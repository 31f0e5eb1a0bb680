/*
 * Checks the invite page end to end under Robolectric. It signs user 1 in by saving a UserInfo and
 * an auth token, then lets InviteGiftActivity.start record its launch intent. The activity is
 * built from that same intent, so the page gets exactly what a real start passes. Once the
 * invited-friend and card counts are filled in, a click on the invite button must show
 * InviteDialog under the tag dialog_user_invite, and its copy-link button must put a link ending
 * in the user's id on the clipboard.
 */
package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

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
 * Invites: the invite page opened as the router opens it shows the signed-in user's
 * invited friends from the server, and its invite button brings the share sheet with the link.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteGiftActivityTest {

    @Test
    public void showsTheInvitedFriendsAndSharesTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo me = new UserInfo();
        me.setId("1");
        // The id set here is the one the copied link must end with in the last assertion.
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(app, "token-user-1");

        InviteGiftActivity.start(app);
        // Starting from the application context only records the intent on the shadow application;
        // nothing runs until the test builds the activity from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        InviteGiftActivity activity = Robolectric.buildActivity(InviteGiftActivity.class, started).setup().get();
        // The null check stops the condition from throwing while the view is absent; the condition
        // holds only once the count text reads exactly 1.
        Ui.waitFor(() -> activity.findViewById(R.id.text_invitee_count) != null
                && "1".equals(((TextView) activity.findViewById(R.id.text_invitee_count)).getText().toString()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.text_invitee_count)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.text_card_count)).getText().toString());

        activity.findViewById(R.id.btn_invite).performClick();
        // The dialog is found by its fragment tag, so if the tag the page uses changes, this
        // lookup and the cast below fail.
        Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_user_invite") != null);
        InviteDialog dialog = (InviteDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_user_invite");
        assertNotNull(dialog);
        assertEquals("好友用你的链接注册并完成新人任务，你得 $5 礼卡", ((TextView) dialog.getView().findViewById(R.id.share_tips)).getText().toString());
        dialog.getView().findViewById(R.id.btn_copy_link).performClick();
        // The clipboard is read straight after the click, so the copy must happen within the click
        // itself. Only the first item's suffix is compared, which leaves the host part of the link
        // free.
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.endsWith("/invite/1"));
    }
}

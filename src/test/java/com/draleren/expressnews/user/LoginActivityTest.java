/*
 * Exercises LoginActivity in three cases. A valid e-mail and password sign in through the server.
 * A malformed e-mail is stopped with a toast. The mobile row opens LoginOrBindByMobileActivity.
 * The helper typed fills both fields and clicks submit, and each test does its own waiting.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.co.com.belvonor.android.R;

/**
 * Signing in from the login screen, against the API server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Submit is clicked straight after both setText calls, so whatever the button checks sees both
     * values.
     */
    private static LoginActivity typed(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void emailAndPasswordSignInStoreTheUserAndClose() throws Exception {
        LoginActivity activity = typed("lin@example.com", "lin123456");
        // The sign-in request completes in the background, and waitFor pumps the looper until the
        // activity finishes or 20 s pass.
        Ui.waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After a successful sign-in, UserSession reports a user and holds the e-mail that was
        // typed.
        assertTrue(UserSession.isLoggedIn());
        assertEquals("lin@example.com", UserSession.getUserInfo().getEmail());
    }

    @Test
    public void anInvalidEmailIsRefusedBeforeAnyRequest() {
        LoginActivity activity = typed("not-an-email", "secret");
        // The toast is already there right after the click, with no looper pumping, which shows
        // the e-mail was refused locally before any request.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mobileButtonOpensSmsSignIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.mobile_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginOrBindByMobileActivity.class.getName(), next.getComponent().getClassName());
    }
}

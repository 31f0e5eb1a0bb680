/*
 * Walks LoginOrBindByMobileActivity through the SMS flow against ApiServer's store. Clicking
 * get-code shows an ImageCaptchaDialog. The test reads the challenge the server stored for the
 * phone and passes its positionX to the dialog's listener, as a solved puzzle would. The server
 * then records an SMS whose code is typed back. The second test checks that when the puzzle of a
 * second request is closed without being solved, the get-code button stays usable.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.draleren.expressnews.testutil.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apiserver.ApiServer;
import apiserver.Json;
import auth.AuthTokenHelper;
import user.UserInfo;
import uk.co.com.belvonor.android.R;

/**
 * Binding a mobile number: asking for the code brings up the slider puzzle; once it is solved the
 * code is sent, and the code typed in binds the number to the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOrBindByMobileActivityTest {

    @Test
    public void aVerifiedNumberIsBound() throws Exception {
        // Binding needs a signed-in user, so user 1 and its token are saved first, as SignIn.as
        // does.
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
        // bind_mobile true asks the screen to bind the number to the current user. The second test
        // leaves this extra out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginOrBindByMobileActivity.class).putExtra("bind_mobile", true);
        LoginOrBindByMobileActivity activity = Robolectric.buildActivity(LoginOrBindByMobileActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_mobile)).setText("5550199");
        activity.findViewById(R.id.btn_get_code).performClick();

        // The dialog comes up from background work, so the test waits until the latest dialog is
        // an ImageCaptchaDialog.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageCaptchaDialog);
        ImageCaptchaDialog puzzle = (ImageCaptchaDialog) ShadowDialog.getLatestDialog();
        assertTrue(puzzle.isShowing());
        // The user slides the piece to where the picture shows its gap.
        JsonObject challenge = ApiServer.store().first("smsChallenges", k -> "5550199".equals(Json.str(k, "phone")));
        // positionX comes from the challenge stored for this phone, with 0 as the default. Calling
        // the listener with it stands in for dragging the piece.
        puzzle.getListener().onCaptchaVerify(Json.integer(challenge, "positionX", 0));
        // ... and reads the code from the SMS.
        Ui.waitFor(() -> ApiServer.store().first("smsMessages", m -> "5550199".equals(Json.str(m, "to"))) != null);
        // The code is read from the same stored message the wait found, the one addressed to this
        // phone.
        String code = Json.str(ApiServer.store().first("smsMessages", m -> "5550199".equals(Json.str(m, "to"))), "code");
        ((EditText) activity.findViewById(R.id.edit_code)).setText(code);
        activity.findViewById(R.id.btn_submit).performClick();

        Ui.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // Success is checked on the server: user 1's record now holds the mobile number.
        assertEquals("5550199", Json.str(ApiServer.store().get("users", "1"), "mobile"));
    }

    @Test
    public void closingThePuzzleOfALaterRequestLetsTheUserAskAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginOrBindByMobileActivity.class);
        LoginOrBindByMobileActivity activity = Robolectric.buildActivity(LoginOrBindByMobileActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_mobile)).setText("5550188");
        View getCode = activity.findViewById(R.id.btn_get_code);
        getCode.performClick();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageCaptchaDialog);
        ImageCaptchaDialog puzzle = (ImageCaptchaDialog) ShadowDialog.getLatestDialog();
        JsonObject challenge = ApiServer.store().first("smsChallenges", k -> "5550188".equals(Json.str(k, "phone")));
        puzzle.getListener().onCaptchaVerify(Json.integer(challenge, "positionX", 0));
        // The puzzle closes once it is solved. Waiting for that lets the first send finish before
        // looper time is moved on.
        Ui.waitFor(() -> !puzzle.isShowing());
        // The countdown runs out, and the user asks for a new code but closes the puzzle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The same dialog object is shown again for this second request, which is why the test can
        // wait on puzzle::isShowing.
        getCode.performClick();
        Ui.waitFor(puzzle::isShowing);
        puzzle.cancel();
        // cancel() delivers its cancel handling through the main looper, and idle() runs it before
        // the button is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Passes only if closing the puzzle gave the button back, rather than leaving it disabled
        // for a code that was never sent.
        assertTrue(getCode.isEnabled());
    }
}

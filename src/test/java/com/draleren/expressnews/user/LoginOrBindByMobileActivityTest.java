package com.draleren.expressnews.user;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import uk.co.com.belvonor.android.R;

/**
 * Binding a mobile number, asking for the SMS code: the slider puzzle comes up first.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOrBindByMobileActivityTest {

    @Test
    public void askingForACodeShowsTheSliderPuzzle() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginOrBindByMobileActivity.class).putExtra("bind_mobile", true);
        LoginOrBindByMobileActivity activity = Robolectric.buildActivity(LoginOrBindByMobileActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_mobile)).setText("5550199");
        activity.findViewById(R.id.btn_get_code).performClick();

        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageCaptchaDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageCaptchaDialog && dialog.isShowing());
    }
}

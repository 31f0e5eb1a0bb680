/*
 * Checks that the e-mail AutoCompleteTextView on ActivateEmailActivity drops down suggestions once
 * an @ is typed. The window is first made visible and focused by hand, then two texts are set in
 * turn, so the field sees a change from "lin" to "lin@".
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import uk.co.com.belvonor.android.R;

/**
 * The e-mail field of the activation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateEmailActivityTest {

    @Test
    public void typingTheAtSignOffersTheMailDomains() throws Exception {
        ActivityController<ActivateEmailActivity> controller = Robolectric.buildActivity(ActivateEmailActivity.class).setup();
        // Shown and focused, as the system shows the window; a hidden window's field shows no drop-down.
        ReflectionHelpers.callInstanceMethod(controller.get().getWindow().getDecorView().getParent(),
                "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        // visible() and the window focus make the field's window count as shown and focused before
        // the field takes focus.
        controller.visible().windowFocusChanged(true);
        AutoCompleteTextView email = controller.get().findViewById(R.id.login_email);
        email.requestFocus();

        // Setting "lin" first and then "lin@" mirrors typing the @ as one more character.
        email.setText("lin");
        email.setText("lin@");

        // The popup can open after filtering runs on the looper, so the test waits for up to 20 s
        // of looper time before asserting.
        Ui.waitFor(email::isPopupShowing);
        assertTrue(email.isPopupShowing());
    }
}

/*
 * Opens PrizeAddAddressActivity with prizeId, activityName and prizeaddName extras, fills its
 * EditTextWithDeleteButton fields through the type helper, and taps submit. It waits for the
 * activity to finish, then checks that PrizeAddSuccessActivity was started. Finally it reads the
 * first claim the API server's store keeps on prize 1101.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draleren.expressnews.testutil.Ui;
import com.google.gson.JsonObject;
import com.mb.library.ui.widget.EditTextWithDeleteButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import auth.AuthTokenHelper;
import uk.co.com.belvonor.android.R;

/**
 * Claiming a prize. The winner's name, address and phone reach the API server's stand-in,
 * which keeps the claim on the prize, and the success page follows.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeAddAddressActivityTest {

    /**
     * setText on the inner EditText fires that field's TextWatchers as typing would, which is how
     * the submit button's enabled state can follow the fields.
     */
    private static void type(PrizeAddAddressActivity activity, int id, String text) {
        ((EditTextWithDeleteButton) activity.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void theClaimIsKeptOnThePrizeAndTheSuccessPageOpens() throws Exception {
        // No UserInfo is saved in this test; the claim read below is still expected to carry
        // userId "1" with only this token set.
        AuthTokenHelper.saveToken(RuntimeEnvironment.getApplication(), "token-user-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeAddAddressActivity.class)
                .putExtra("prizeId", "1101").putExtra("activityName", "晒货").putExtra("prizeaddName", "音箱");
        PrizeAddAddressActivity activity = Robolectric.buildActivity(PrizeAddAddressActivity.class, intent).setup().get();
        type(activity, R.id.edit_userName, "林");
        type(activity, R.id.edit_user_address, "1号");
        type(activity, R.id.edit_user_city, "伦敦");
        type(activity, R.id.edit_user_continent, "欧洲");
        // With street and phone still empty, submit stays disabled, so four filled fields are not
        // enough to enable it.
        assertFalse(activity.findViewById(R.id.prizeadd_submit_btn).isEnabled());
        type(activity, R.id.edit_user_street, "高街");
        type(activity, R.id.edit_user_phone, "0123");
        activity.findViewById(R.id.prizeadd_submit_btn).performClick();

        // The wait's result is discarded; the final assertTrue catches a timeout.
        Ui.waitFor(() -> activity.isFinishing());
        assertEquals(PrizeAddSuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Index 0 of prize 1101's claims array is read as this submission's claim, which holds
        // only if no claim was stored on that prize earlier in the run.
        JsonObject claim = ApiServer.store().get("prizes", "1101").getAsJsonArray("claims").get(0).getAsJsonObject();
        assertEquals("1", claim.get("userId").getAsString());
        // The stored address joins address, city, continent and street in that order with no
        // separator: "1号" + "伦敦" + "欧洲" + "高街".
        assertEquals("1号伦敦欧洲高街", claim.get("address").getAsString());
        assertTrue(activity.isFinishing());
    }
}

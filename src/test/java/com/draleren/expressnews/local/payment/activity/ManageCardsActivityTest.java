/*
 * Starts ManageCardsActivity through its start helper with the address flag set to true. The empty
 * text must be visible. The add-card button must then open EditCardActivity with extra_has_Address
 * still true.
 */
package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * Cards: the card list opens empty (the payment service holds no card here) and "add
 * card" opens the card editor with the caller's address flag.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageCardsActivityTest {

    @Test
    public void anEmptyListOffersToAddACard() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // true is the flag that must reach the card editor; the intent the helper queues is built
        // into a real activity next.
        ManageCardsActivity.start(caller, true);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(ManageCardsActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
        activity.findViewById(R.id.add_card_button).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCardActivity.class.getName(), edit.getComponent().getClassName());
        // The default of false means the assertion passes only if the flag was actually carried
        // over.
        assertTrue(edit.getBooleanExtra("extra_has_Address", false));
    }
}

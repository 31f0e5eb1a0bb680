/*
 * Opens EditDisclosureActivity, fills the link and title fields, signs in as user 2 and taps
 * submit. It then waits for the activity to finish and looks in the ApiServer disclosures
 * collection for a record whose text holds the title.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import uk.co.com.belvonor.android.R;

/** Submit a disclosure: a signed-in user sends a link and a title, and the stand-in keeps the tip. */
@RunWith(RobolectricTestRunner.class)
public class EditDisclosureActivityTest {

    @Test
    public void aSentTipIsKept() throws Exception {
        EditDisclosureActivity activity = Robolectric.buildActivity(EditDisclosureActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_url)).setText("https://greenleaf.example/item/mug");
        ((EditText) activity.findViewById(R.id.edit_title)).setText("青禾 马克杯 ¥39");
        // Sign-in happens after setup but before the click, because it only has to be in place
        // when submit runs.
        SignIn.as("2");
        activity.findViewById(R.id.btn_submit).performClick();

        Ui.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The record is matched on part of the title through its string form.
        assertTrue(ApiServer.store().first("disclosures", d -> d.toString().contains("青禾 马克杯")) != null);
    }
}

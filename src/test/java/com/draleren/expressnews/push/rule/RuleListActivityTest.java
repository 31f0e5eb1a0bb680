package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * Subscription rules: the rule list shows the signed-in user's rules from the server, and
 * "add rule" opens the rule editor to add one.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleListActivityTest {

    @Test
    public void theRulesAreListedAndAddRuleOpensTheEditor() throws Exception {
        SignIn.as("1");
        RuleListActivity activity = Robolectric.buildActivity(RuleListActivity.class).setup().get();
        assertTrue(Ui.waitFor(activity.getWindow().getDecorView(), "耳机"));

        activity.findViewById(R.id.btn_add_rule).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditRuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EditRuleActivity.RuleActions.Companion.getInstance().getAddAction(), next.getAction());
    }
}

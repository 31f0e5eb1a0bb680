package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * Job 40, subscription rules: "add rule" on the rule list opens the rule editor to add one.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleListActivityTest {

    @Test
    public void addRuleOpensTheEditorInAddMode() {
        RuleListActivity activity = Robolectric.buildActivity(RuleListActivity.class).setup().get();

        activity.findViewById(R.id.btn_add_rule).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditRuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EditRuleActivity.RuleActions.Companion.getInstance().getAddAction(), next.getAction());
    }
}

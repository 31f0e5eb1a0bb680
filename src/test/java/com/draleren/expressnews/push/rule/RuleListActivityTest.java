/*
 * Signs in through SignIn.as before building RuleListActivity, then polls the decor view for a
 * rule keyword. The first test taps btn_add_rule and checks the started intent's component and its
 * action. The second signs out once the list has loaded, forces a pull-to-refresh with
 * autoRefresh, and waits for the login prompt to show and the refresh to stop.
 */
package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import auth.AuthTokenHelper;

import uk.co.com.belvonor.android.R;

/**
 * Subscription rules: the rule list shows the signed-in user's rules from the server, and
 * "add rule" opens the rule editor to add one; a pull to refresh that the server turns away ends
 * its spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleListActivityTest {

    @Test
    public void theRulesAreListedAndAddRuleOpensTheEditor() throws Exception {
        SignIn.as("1");
        RuleListActivity activity = Robolectric.buildActivity(RuleListActivity.class).setup().get();
        // The keyword appearing shows that the list was filled from the server for user 1.
        assertTrue(Ui.waitFor(activity.getWindow().getDecorView(), "耳机"));

        activity.findViewById(R.id.btn_add_rule).performClick();

        // Robolectric records the editor's start intent instead of launching it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditRuleActivity.class.getName(), next.getComponent().getClassName());
        // The mode checked here travels as the intent action, compared with the add action from
        // the RuleActions companion's singleton.
        assertEquals(EditRuleActivity.RuleActions.Companion.getInstance().getAddAction(), next.getAction());
    }

    @Test
    public void aRefreshThatNeedsLoginEndsTheSpinner() throws Exception {
        SignIn.as("1");
        RuleListActivity activity = Robolectric.buildActivity(RuleListActivity.class).setup().get();
        assertTrue(Ui.waitFor(activity.getWindow().getDecorView(), "耳机"));
        // Signed out elsewhere while the list is open.
        UserSession.logout();
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), null);

        SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
        // autoRefresh starts a refresh as a pull would, running the list's refresh callback.
        refresh.autoRefresh();
        View login = activity.findViewById(R.id.notify_login_layout);
        // Two separate waits are used because the login layout and the end of the spinner are
        // polled one after the other. Both results are discarded, so each state is asserted again
        // below.
        Ui.waitFor(() -> login.getVisibility() == View.VISIBLE);
        Ui.waitFor(() -> !refresh.isRefreshing());

        assertEquals(View.VISIBLE, login.getVisibility());
        assertFalse(refresh.isRefreshing());
    }
}

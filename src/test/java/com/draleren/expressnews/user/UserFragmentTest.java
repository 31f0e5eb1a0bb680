/*
 * Hosts UserFragment in an empty BaseActivity subclass while signed out. It checks that the login
 * button shows and that two entries start SetActivity and UserHistoryActivity. Each click is read
 * back with getNextStartedActivity, which returns the started intents in order.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.draleren.expressnews.more.set.SetActivity;
import com.draleren.expressnews.user.history.UserHistoryActivity;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * The Me tab: signed out it offers the login, and its entries open the settings and the
 * browsing history.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /**
     * A public static nested class, so Robolectric can build it as an activity. It adds nothing to
     * BaseActivity.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void signedOutMeTabOpensSettingsAndHistory() {
        // logout makes the signed-out state explicit, whatever the session held before.
        UserSession.logout();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        UserFragment fragment = UserFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow creates the fragment's view, and idle then runs anything posted to the main
        // looper while it started.
        shadowOf(Looper.getMainLooper()).idle();
        View root = fragment.requireView();

        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_login).getVisibility());
        root.findViewById(R.id.layout_common_setting).performClick();
        assertEquals(SetActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.btn_my_recent_viewed).performClick();
        assertEquals(UserHistoryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}

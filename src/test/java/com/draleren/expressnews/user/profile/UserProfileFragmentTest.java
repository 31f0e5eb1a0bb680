/*
 * Hosts UserProfileFragment in a bare BaseActivity and checks what it exchanges with the server.
 * The tests cover the name in the header and title bar, a complaint filed from the share menu's
 * report entry, and a follow sent from the title bar. They also check that after the view is
 * detached and re-attached, there is one set of tabs and a follow event still ends in a toast.
 * openOnZhou adds the fragment for user 3 and returns once that user's name shows. find walks a
 * view tree to locate the report entry and the complaint field.
 */
package com.draleren.expressnews.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import apiserver.ApiServer;
import apiserver.Json;
import uk.co.com.belvonor.android.R;

/**
 * A user's profile: opened on a user id, it shows that user's name from the server in the header
 * and the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    /**
     * An empty subclass gives Robolectric a concrete activity of the app's base type in which to
     * host the fragment.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void showsTheUsersNameFromTheServer() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment synchronously, so its view already exists when requireView
        // is called on the next lines.
        UserProfileFragment fragment = UserProfileFragment.newInstance("2", "", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView name = fragment.requireView().findViewById(R.id.user_header_name);
        Ui.waitFor(() -> "Mia".contentEquals(name.getText()));
        assertEquals("Mia", name.getText().toString());
        TextView title = fragment.requireView().findViewById(R.id.title_text);
        assertEquals("Mia", title.getText().toString());
    }

    @Test
    public void reportsTheUserFromTheShareMenu() throws Exception {
        SignIn.as("1");
        UserProfileFragment fragment = openOnZhou();
        fragment.requireView().findViewById(R.id.btn_more_trans).performClick();
        // The share menu opens as a popup window, so the report entry is searched in the latest
        // popup's content rather than in the fragment. The matching TextView may have no click
        // listener of its own, so the loop below climbs to the nearest ancestor that has one.
        View report = find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "举报");
        while (!report.hasOnClickListeners()) report = (View) report.getParent();
        report.performClick();
        // The complaint field is the first EditText under the dialog's decor view, which is what
        // find returns when its text argument is null.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), null)).setText("广告骚扰");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The complaint is matched by resId 3, the profile's user. The stricter check below also
        // requires the typed text as complaintDesc.
        Ui.waitFor(() -> ApiServer.store().first("complaints", x -> "3".equals(Json.str(x, "resId"))) != null);
        assertNotNull(ApiServer.store().first("complaints", x -> "3".equals(Json.str(x, "resId"))
                && "广告骚扰".equals(Json.str(x, "complaintDesc"))));
    }

    @Test
    public void followsTheUserFromTheTitleBar() throws Exception {
        SignIn.as("2");
        UserProfileFragment fragment = openOnZhou();
        fragment.requireView().findViewById(R.id.follow_button).performClick();
        // Success is read from the server store: user 2's follows list must come to contain user
        // 3's id.
        Ui.waitFor(() -> Json.strings(ApiServer.store().user("2"), "follows").contains("3"));
        assertEquals(true, Json.strings(ApiServer.store().user("2"), "follows").contains("3"));
    }

    @Test
    public void aRecreatedViewKeepsOneSetOfTabsAndHearsEvents() throws Exception {
        UserProfileFragment fragment = openOnZhou();
        // Detaching and then attaching destroys and recreates the fragment's view while keeping
        // the fragment. In that case, tabs could be added a second time and event subscriptions
        // could be lost.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        String tabs = Ui.texts(fragment.requireView().findViewById(R.id.magic_indicator));
        // The first and last index of the tab label are equal only when the label appears once, so
        // a duplicated tab row fails this check.
        assertTrue(tabs, tabs.contains("动态") && tabs.indexOf("动态") == tabs.lastIndexOf("动态"));
        // A follow event for user 3 posted on the bus must reach the recreated view and produce
        // the follow-success toast.
        bus.EventBus.getInstance().post(new userevents.FollowChangedEvent("3", true, true, null));
        Ui.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.shownToastCount() > 0 && Ui.shows(ShadowToast.getLatestToast().getView(), "关注成功"));
    }

    /** The profile of user 3, once their name has come from the server. */
    private static UserProfileFragment openOnZhou() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        UserProfileFragment fragment = UserProfileFragment.newInstance("3", "", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView name = fragment.requireView().findViewById(R.id.user_header_name);
        // Returns only after the server's name for user 3 is shown, so callers act on a loaded
        // profile.
        Ui.waitFor(() -> "老周".contentEquals(name.getText()));
        return fragment;
    }

    /** The first TextView under root showing text (the first EditText when text is null). */
    private static View find(View root, String text) {
        // With a null text, the match is any EditText. Otherwise it is any TextView, EditText
        // included, whose text equals the given text exactly. contentEquals compares against the
        // CharSequence from getText without converting it.
        if (text == null ? root instanceof EditText : root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first in child order, so the first match in layout order wins; null
        // means nothing in the tree matched.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

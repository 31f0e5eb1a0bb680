/*
 * Opens LocalDetailActivity for two deal ids and checks only what the screen shows. Deal 103 must
 * show its title. For deal 106, a favourite tap while signed out must start LoginActivity, and the
 * same tap after signing in must leave the favourite view selected. The second test runs the login
 * screen itself: it fills and submits the form and waits for the screen to finish, so the retry
 * happens with the new session.
 */
package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.LoginActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * A local deal's detail (the legacy deal/deal/detail): the deal that the link names, from the
 * server; favouriting it asks a signed-out user to sign in first.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDetailActivityTest {

    @Test
    public void theDetailShowsTheDeal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDetailActivity.class);
        intent.putExtra("dealid", "103");
        LocalDetailActivity activity = Robolectric.buildActivity(LocalDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Ui.texts(root) is the failure message, so a missing title prints the texts that were on
        // screen.
        assertTrue(Ui.texts(root), Ui.waitFor(root, "木匠铺 实木折叠小桌"));
    }

    @Test
    public void signingInFromFavouriteLetsTheDealBeFavourited() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDetailActivity.class);
        intent.putExtra("dealid", "106");
        LocalDetailActivity activity = Robolectric.buildActivity(LocalDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.waitFor(root, "海岛五日游"));
        ArrayList<View> labels = new ArrayList<>();
        // The favourite control is found by its label text, and the label's parent is taken as the
        // clickable view. labels.get(0) needs at least one match and takes the first one.
        root.findViewsWithText(labels, "收藏", View.FIND_VIEWS_WITH_TEXT);
        View favourite = (View) labels.get(0).getParent();

        favourite.performClick();
        // A signed-out tap only queues the login intent; the test builds that intent into a real
        // LoginActivity below.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.edit_email)).setText("lin@example.com");
        ((EditText) loginActivity.findViewById(R.id.edit_password)).setText("lin123456");
        loginActivity.findViewById(R.id.btn_submit).performClick();
        // Waiting for isFinishing makes sure sign-in has completed before the second favourite
        // tap.
        Ui.waitFor(loginActivity::isFinishing);

        favourite.performClick();
        // The selected state may change asynchronously, so it is polled before it is asserted.
        Ui.waitFor(favourite::isSelected);
        assertTrue(favourite.isSelected());
    }
}

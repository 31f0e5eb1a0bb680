/*
 * Drives NewUserRewardActivity as signed-in user 2 in two runs. In one, the network is up. In the
 * other, it is down while the activity is created and restored before the retry button is tapped.
 * Both runs must end on the same completed-task text offering the gift card, so the retry path has
 * to load the reward just as a first load does.
 */
package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/** An invited user's reward page: the new-user task the server marked passed, and the card to redeem. */
@RunWith(RobolectricTestRunner.class)
public class NewUserRewardActivityTest {

    @Test
    public void aPassedTaskOffersTheGiftCard() throws Exception {
        SignIn.as("2");
        NewUserRewardActivity activity = Robolectric.buildActivity(NewUserRewardActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "任务已完成，去兑换 $5 礼卡"));
    }

    @Test
    public void retryAfterOpeningOfflineLoadsTheReward() throws Exception {
        SignIn.as("2");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is kept before it is cleared so the same NetworkInfo can be put back.
        // Setting null makes ConnectivityManager report no connection while setup() runs.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NewUserRewardActivity activity = Robolectric.buildActivity(NewUserRewardActivity.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The retry button is looked up by its id in the activity, so an offline start must leave
        // that loading-error view in the layout.
        activity.findViewById(R.id.ld_load_retry).performClick();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "任务已完成，去兑换 $5 礼卡"));
    }
}

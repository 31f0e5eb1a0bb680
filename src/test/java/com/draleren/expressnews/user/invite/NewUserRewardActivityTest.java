package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}

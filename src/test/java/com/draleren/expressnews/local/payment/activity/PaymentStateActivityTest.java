package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 35, the payment's outcome: the page polls the order's state; the payment stand-in leaves
 * every order unpaid, so once the minute is up the page shows the payment error and offers
 * customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentStateActivityTest {

    @Test
    public void anUnpaidOrderEndsInThePaymentError() throws Exception {
        Intent intent = PaymentStateActivity.createIntent(RuntimeEnvironment.getApplication(),
                Uri.parse("belvonor://local/payment?orderId=7001"));
        PaymentStateActivity activity = Robolectric.buildActivity(PaymentStateActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(Ui.waitFor(root, "支付异常"));
        assertTrue(Ui.shows(root, "联系客服"));
    }
}

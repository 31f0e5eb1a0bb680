/*
 * Opens PaymentStateActivity through createIntent with a payment URI for order 7001. It waits for
 * the payment error text and checks for the customer-service label. The second test adds a wechat
 * query parameter. The bottom button must then open ContactActivity with a ServiceMap whose wechat
 * entry equals that parameter, so values in the URI reach the contact page.
 */
package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draleren.expressnews.local.detail.ContactActivity;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import uk.co.com.belvonor.android.R;

/**
 * The payment's outcome: the page polls the order's state; the payment stand-in leaves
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

        // For this to pass, Ui.waitFor has to outlast the page's polling.
        assertTrue(Ui.waitFor(root, "支付异常"));
        assertTrue(Ui.shows(root, "联系客服"));
    }

    @Test
    public void theContactButtonOpensTheContactPage() throws Exception {
        Intent intent = PaymentStateActivity.createIntent(RuntimeEnvironment.getApplication(),
                Uri.parse("belvonor://local/payment?orderId=7001&wechat=harbour_help"));
        PaymentStateActivity activity = Robolectric.buildActivity(PaymentStateActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(activity.getWindow().getDecorView(), "支付异常"));

        activity.findViewById(R.id.bottom_fun).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        // The extra is read as a raw Map, and its wechat entry is compared with the value given in
        // the URI.
        assertEquals("harbour_help", ((Map<?, ?>) contact.getSerializableExtra("ServiceMap")).get("wechat"));
    }
}

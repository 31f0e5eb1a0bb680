/*
 * Drives the ticket order form for deal 801 with one ticket, 8011, selected, as a user with a
 * saved id and token. The form must show the ticket name and the event title. Tapping the buy
 * layout must then start PaymentStateActivity with an orderId in its data URI.
 */
package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.local.payment.activity.PaymentStateActivity;
import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;
import com.renvatec.model.product.TicketProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import auth.AuthTokenHelper;
import user.UserInfo;
import uk.co.com.belvonor.android.R;

/**
 * Order tickets: the order form lists the event's tickets from the stand-in; with a ticket
 * picked, "pay" places a preorder and opens the order's payment state.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {

    @Test
    public void aPickedTicketIsOrderedAndGoesToPayment() throws Exception {
        // Both a saved user and a token are set before the activity starts, so the order is placed
        // as a signed-in user.
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
        TicketProduct ticket = new TicketProduct();
        ticket.id = 8011;
        // One ticket is selected, so the order has a quantity to place.
        ticket.currentNumSelected = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class);
        intent.putExtra("dealid", "801");
        intent.putExtra("DMGoods", ticket);
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        // Ui.waitFor polls until the ticket name appears, so the form's asynchronous load can
        // finish before anything else is checked.
        assertTrue(Ui.waitFor(root, "单人票"));
        assertTrue(Ui.shows(root, "海港小馆 圣诞品鉴夜"));
        activity.findViewById(R.id.layout_buy).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so polling does not use it up
        // before getNextStartedActivity reads it.
        Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentStateActivity.class.getName(), pay.getComponent().getClassName());
        // Only the presence of an orderId is checked, not its value.
        assertTrue(pay.getData().getQueryParameter("orderId") != null);
    }
}

/*
 * Signs in as user 1 and opens the local cart, checking that a voucher, its business and the
 * chosen vouchers' total appear.
 */
package com.draleren.expressnews.local.venue.voucher;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The local cart: mall/cartgetgoods lists the signed-in user's vouchers by business, with
 * the chosen ones' total.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalShoppingCarActivityTest {

    @Test
    public void theCartListsTheUsersVouchersAndTheirTotal() throws Exception {
        SignIn.as("1");
        View root = Robolectric.buildActivity(LocalShoppingCarActivity.class).setup().get().getWindow().getDecorView();

        // Waiting for the voucher first means the mall/cartgetgoods answer is drawn before the
        // business name and the $80 total are checked; the screen's texts are the failure message.
        assertTrue(Ui.texts(root), Ui.waitFor(root, "50元代金券"));
        assertTrue(Ui.texts(root), Ui.shows(root, "海港小馆") && Ui.shows(root, "$80"));
    }
}

/*
 * Opens the goods pager for post 702 on its mention page, waits for a product name from the server
 * and then checks the page's heading text is on screen.
 */
package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A post's "mentioned" page: the products and brands it names, from the server. */
@RunWith(RobolectricTestRunner.class)
public class BuyGoodsPagerActivityTest {

    @Test
    public void showsWhatThePostMentions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsPagerActivity.class);
        intent.putExtra("key_single_product_pribenex_id", "702");
        // key_show_all_tab false together with key_select_page page_mention_list selects the
        // mention list as the page to show.
        intent.putExtra("key_show_all_tab", false);
        intent.putExtra("key_select_page", "page_mention_list");
        BuyGoodsPagerActivity activity = Robolectric.buildActivity(BuyGoodsPagerActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "声屿 SX2 降噪耳机 黑色"));
        // This check runs after the product name appeared, so the page has already loaded when it
        // is made.
        assertTrue(Ui.shows(root, "晒货中提及"));
    }
}

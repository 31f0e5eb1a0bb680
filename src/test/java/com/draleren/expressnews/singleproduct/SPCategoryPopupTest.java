/*
 * Seeds the saved category list by observing the category fetch and passing a successful result to
 * SPCategoryRepository. It then opens the category result screen for "headphones", clicks the
 * control bar's category text, and clicks the "服饰" entry in the popup that opens. Afterwards it
 * polls for up to ten seconds for a listed product with id "203", and checks the filter cache's
 * first category became "fashion". The idle and find helpers let it wait on main-looper work and
 * search views by their text.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.renvatec.api.sku.ApiSpDataManagerKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deal.model.SingleProductDetail;

/**
 * Product lists by category: on the all-products screen the category filter opens the
 * category picker with the server's goods categories; picking one lists that category's products.
 */
@RunWith(RobolectricTestRunner.class)
public class SPCategoryPopupTest {

    /**
     * Same loop as the preferences test: runs queued main-looper work every 10 ms or so until the
     * given real time has passed.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null. A RecyclerView is first measured at 1080 wide and at most 4000 high, then laid out,
     * because it has no child rows to search until it has been laid out.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, 4000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pickingACategoryListsItsProducts() throws Exception {
        // The categories the app keeps from its start-up call.
        new ApiSpDataManagerKt().getSPCategoryList().observeForever(result -> {
            // observeForever needs no lifecycle owner, so the result arrives with no activity
            // running; only a Success result is saved.
            if (result instanceof NetResult.Success) {
                SPCategoryRepository.saveCategories(RuntimeEnvironment.getApplication(),
                        ((NetResult.Success<remote.WelcomeConfigResponse>) result).getData().getCategories());
            }
        });
        // Waits for the category call to answer and the categories to be saved before the screen
        // that reads them starts.
        idle(1500);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPCategorySelectResultActivity.class);
        intent.putExtra("id", "headphones");
        intent.putExtra("name", "耳机");
        SPCategorySelectResultActivity activity = Robolectric.buildActivity(SPCategorySelectResultActivity.class, intent).setup().get();
        idle(1000);
        // The view binding gives the same view a user would tap to open the picker.
        activity.getBinding().controlBar.categoryText.performClick();
        idle(200);

        // The newest popup recorded by the application shadow is the one this click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View fashion = find(popup.getContentView(), "服饰");
        assertTrue(fashion != null);
        fashion.performClick();

        // Polls every 50 ms for up to 10 seconds, because the list loads again after the pick and
        // a single immediate check could miss it.
        long end = System.currentTimeMillis() + 10000;
        boolean listed = false;
        while (!listed && System.currentTimeMillis() < end) {
            idle(50);
            for (SingleProductDetail item : activity.getListFragment().getItems()) {
                // Items with an empty spId are matched on id instead, the same fallback
                // SPListFragmentTest uses.
                if ("203".equals(item.spId.isEmpty() ? item.id : item.spId)) listed = true;
            }
        }
        assertEquals("fashion", activity.getFilterCache().getCategory1());
        assertTrue(listed);
    }
}

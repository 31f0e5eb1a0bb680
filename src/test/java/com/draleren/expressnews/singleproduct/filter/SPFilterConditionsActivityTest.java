/*
 * Drives SPFilterConditionsActivity under Robolectric against the ApiServer-backed API. Each test
 * opens the screen for filter type 0 with an empty keyword, waits for the store tags the server
 * returns, then clicks one. One test follows the pick through the selection line and the done
 * button to the result Intent. The other first puts an 11-digit minimum price in and checks that
 * the screen still reacts to a tag click.
 */
package com.draleren.expressnews.singleproduct.filter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * The single-product filter screen: it offers the hot stores and brands of the stand-in's
 * products; a store picked there shows the products' count and goes back with the result.
 */
@RunWith(RobolectricTestRunner.class)
public class SPFilterConditionsActivityTest {

    /**
     * Both extras go on the launching Intent, and setup() runs create, start and resume, so the
     * views exist when the test looks them up.
     */
    private static SPFilterConditionsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPFilterConditionsActivity.class);
        intent.putExtra("filterType", 0);
        intent.putExtra("keyword", "");
        return Robolectric.buildActivity(SPFilterConditionsActivity.class, intent).setup().get();
    }

    /**
     * Searches depth first for the first TextView whose text equals text. contentEquals compares
     * the CharSequence's characters directly. A miss returns null, and the caller's performClick
     * then throws.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPickedStoreIsCountedAndReturned() throws Exception {
        SPFilterConditionsActivity activity = open();
        View root = activity.findViewById(R.id.main_layout);
        // The tags arrive from background work, so waitFor pumps the main looper until the store
        // name shows, for up to 20 s.
        assertTrue(Ui.waitFor(root, "蓝鲸数码"));
        assertTrue(Ui.shows(root, "声屿"));
        withText(activity.findViewById(R.id.store_tag_cloud), "蓝鲸数码").performClick();
        assertTrue(Ui.waitFor(root, "已选：蓝鲸数码"));
        // Only the prefix of the done label is matched, because the label goes on to carry the
        // count after the full-width bracket.
        assertTrue(Ui.waitFor(root, "完成（"));
        activity.findViewById(R.id.sp_filter_condition_done).performClick();
        assertTrue(shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("filterStr").contains("蓝鲸数码"));
    }

    @Test
    public void aPriceTooLongForAnIntKeepsTheScreenWorking() throws Exception {
        SPFilterConditionsActivity activity = open();
        View root = activity.findViewById(R.id.main_layout);
        assertTrue(Ui.waitFor(root, "蓝鲸数码"));
        ((EditText) activity.findViewById(R.id.sp_filter_minprice)).setText("99999999999");
        // The minimum price set just above is larger than Integer.MAX_VALUE (2147483647) and is
        // entered before the tag click. The test passes as long as the selection line still
        // appears after the click.
        withText(activity.findViewById(R.id.store_tag_cloud), "蓝鲸数码").performClick();
        assertTrue(Ui.waitFor(root, "已选：蓝鲸数码"));
    }
}

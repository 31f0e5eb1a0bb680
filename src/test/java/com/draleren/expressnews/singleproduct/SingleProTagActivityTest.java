package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.com.belvonor.android.R;

/**
 * The product home's "you may like" more link: the page lists products picked for the user,
 * leaving out the ones the home already showed.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleProTagActivityTest {

    @Test
    public void theLikedListShowsPicksForTheUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleProTagActivity.class);
        intent.putExtra("mCategoryId", "Like");
        intent.putExtra("name", "您可能喜欢的商品");
        intent.putStringArrayListExtra("spIds", new ArrayList<>(Arrays.asList("201")));
        SingleProTagActivity activity = Robolectric.buildActivity(SingleProTagActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(Ui.texts(root), Ui.waitFor(root, "声屿 Studio 头戴耳机"));
        assertTrue(Ui.shows(root, "您可能喜欢的商品"));
        assertFalse(Ui.shows(root, "声屿 SX2 降噪耳机 黑色"));
    }

    /** The price sort marks its label with the arrow that the code names by its numeric id. */
    @Test
    public void aPriceSortShowsItsArrow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleProTagActivity.class);
        intent.putExtra("mCategoryId", "Like");
        SingleProTagActivity activity = Robolectric.buildActivity(SingleProTagActivity.class, intent).setup().get();

        activity.sortSelectListener.onSelected("价格升序");

        assertEquals("价格", activity.sortLabel.getText().toString());
        assertNotNull(activity.sortLabel.getCompoundDrawables()[2]);
    }

    /** The liked list's tip is set for pulling only, so it leaves once the header says release. */
    @Test
    public void thePullTipLeavesOnRelease() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleProTagActivity.class);
        intent.putExtra("mCategoryId", "Like");
        SingleProTagActivity activity = Robolectric.buildActivity(SingleProTagActivity.class, intent).setup().get();
        String tip = activity.getString(R.string.recomment_refrash_hearder_str);

        activity.refreshHeader.onStateChanged(activity.refreshLayout, RefreshState.PullDownToRefresh, RefreshState.PullDownToRefresh);
        assertTrue(Ui.shows(activity.refreshHeader, tip));
        activity.refreshHeader.onStateChanged(activity.refreshLayout, RefreshState.PullDownToRefresh, RefreshState.ReleaseToRefresh);
        assertFalse(Ui.shows(activity.refreshHeader, tip));
    }
}

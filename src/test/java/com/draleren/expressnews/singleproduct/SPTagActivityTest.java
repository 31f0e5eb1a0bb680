package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** Job 14, goods by tag: product/cate?ids opens the tag's goods, as the router hands them on. */
@RunWith(RobolectricTestRunner.class)
public class SPTagActivityTest {

    @Test
    public void aTagLinkListsItsGoods() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPTagActivity.class)
                .putExtra("ids", "耳机").putExtra("mCategoryId", "Good").putExtra("name", "精选好货");
        SPTagActivity activity = Robolectric.buildActivity(SPTagActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(Ui.waitFor(root, "声屿 Studio 头戴耳机"));
    }
}

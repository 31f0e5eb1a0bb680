/*
 * Opens two screens with hand-built intents and waits for expected text in their decor views.
 * SPTagActivity gets a tag in "ids" and "Good" in "mCategoryId", and must list a product title.
 * SPSelectTagBrandStoreActivity gets the "brand" action and an empty TagItem list, with no filter
 * cache extra, and must show its brand heading.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import tag.TagItem;

/** Goods by tag: product/cate?ids opens the tag's goods, as the router hands them on. */
@RunWith(RobolectricTestRunner.class)
public class SPTagActivityTest {

    @Test
    public void aTagLinkListsItsGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPTagActivity.class);
        intent.putExtra("ids", "耳机");
        intent.putExtra("mCategoryId", "Good");
        // The decor view is the window's root, so the text search covers the whole screen.
        View root = Robolectric.buildActivity(SPTagActivity.class, intent).setup().get().getWindow().getDecorView();

        assertTrue(Ui.waitFor(root, "声屿 Studio 头戴耳机"));
    }

    @Test
    public void theBrandPickerOpensWithoutAFilterCache() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPSelectTagBrandStoreActivity.class);
        intent.setAction("brand");
        // An empty list is passed rather than leaving this extra out, while no filter cache extra
        // is given at all.
        intent.putExtra("mFilterSelects", new ArrayList<TagItem>());
        View root = Robolectric.buildActivity(SPSelectTagBrandStoreActivity.class, intent).setup().get().getWindow().getDecorView();

        // If the wait fails, the message lists every text on screen.
        assertTrue(Ui.texts(root), Ui.waitFor(root, "当前分类下品牌"));
    }
}

package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Product list of a category, as the category pages host it: it shows the category's products
 * from the stand-in server and none of another category.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleProductListFragmentTest {

    @Test
    public void aCategoryListShowsItsProducts() throws Exception {
        SPListFragmentTest.Host host = Robolectric.buildActivity(SPListFragmentTest.Host.class).setup().get();
        SingleProductListFragment fragment = SingleProductListFragment.newCategoryInstance("耳机", "耳机", 0, "spcategorycatalog", "spflow", 0, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        assertTrue(Ui.texts(root), Ui.waitFor(root, "声屿 Studio 头戴耳机"));
        assertTrue(Ui.texts(root), Ui.shows(root, "声屿 SX2 降噪耳机 白色"));
        assertFalse(Ui.shows(root, "香薰蜡烛"));
    }
}

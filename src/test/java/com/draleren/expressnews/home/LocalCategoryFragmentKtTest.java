package com.draleren.expressnews.home;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/** The home tab's Local page: the posts about the city's places, under the categories they are about. */
@RunWith(RobolectricTestRunner.class)
public class LocalCategoryFragmentKtTest {

    @Test
    public void theLocalPageShowsTheCitysPosts() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Ui.waitFor(root, "Local");
        ViewPager2 pager = root.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false);
        assertTrue(Ui.texts(root), Ui.waitFor(root, "海港小馆的椒盐虾"));
        assertTrue(Ui.waitFor(root, "全部"));
    }
}

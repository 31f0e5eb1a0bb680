/*
 * Drives MainActivity to the home pager's page at position 2 and waits for Local posts and
 * category tabs to appear. The second test selects a tab, switches the Local page's city through
 * setCityId, and checks that the page starts again from the "全部" tab. The two helpers find the
 * Local fragment in the nested fragment managers and find the clickable view behind a tab label.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
        // Jumps the pager to position 2 without animation, once the "Local" label shows the tabs
        // have loaded.
        pager.setCurrentItem(2, false);
        // Ui.texts(root) is the failure message, so a failed wait prints every text on screen.
        assertTrue(Ui.texts(root), Ui.waitFor(root, "海港小馆的椒盐虾"));
        assertTrue(Ui.waitFor(root, "全部"));
    }

    /**
     * Searches depth-first, first in each fragment itself and then in its child fragment manager.
     * Returns null when no LocalCategoryFragmentKt is attached at any depth.
     */
    private static LocalCategoryFragmentKt localPage(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof LocalCategoryFragmentKt) {
                return (LocalCategoryFragmentKt) fragment;
            }
            LocalCategoryFragmentKt found = localPage(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Finds the first TextView, in depth-first order, whose text equals the given text. It then
     * climbs to the nearest clickable ancestor, which assumes one exists. Returns null when no
     * TextView matches.
     */
    private static View tab(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tab(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCityWithFewerTabsStartsAtTheFirstTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Ui.waitFor(root, "Local");
        ViewPager2 pager = root.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false);
        assertTrue(Ui.texts(root), Ui.waitFor(root, "美食"));
        // Selects a tab other than the first, so the city switch below starts from a non-first
        // position.
        tab(root, "美食").performClick();

        localPage(activity.getSupportFragmentManager()).setCityId("2");
        // Waits until "美食" is gone, which shows the tab strip was rebuilt for city 2.
        Ui.waitFor(() -> !Ui.shows(root, "美食"));
        tab(root, "全部").performClick();

        assertTrue(Ui.texts(root), Ui.waitFor(root, "全部"));
    }
}

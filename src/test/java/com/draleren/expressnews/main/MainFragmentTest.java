package com.draleren.expressnews.main;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * The home tab opens on a category of the pager and shows that category's deal feed from
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private static void collectDealNames(View view, List<String> names) {
        if (view.getId() == R.id.item_name && view instanceof TextView && view.isShown()) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectDealNames(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    @Test
    public void theHomeTabShowsTheDealFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> names = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (names.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            collectDealNames(root, names);
        }
        assertFalse(names.isEmpty());
        assertFalse(names.toString(), names.contains(""));
    }
}

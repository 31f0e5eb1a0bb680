package com.draleren.expressnews.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The banner's page dots: an indicator that sizes itself to its dots takes the width of the
 * pages it is given after it was first laid out with none.
 */
@RunWith(RobolectricTestRunner.class)
public class DotAdIndicatorTest {

    @Test
    public void pagesGivenAfterLayoutWidenTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        DotAdIndicator indicator = new DotAdIndicator(activity);
        root.addView(indicator, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, indicator.getWidth());

        indicator.update(0, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        int dot = (int) Math.ceil(5f * activity.getResources().getDisplayMetrics().density);
        assertEquals(4 * dot + 3 * dot, indicator.getWidth());
    }
}

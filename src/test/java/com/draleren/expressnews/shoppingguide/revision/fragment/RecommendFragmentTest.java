/*
 * Hosts the fragment made by newInstance("1") in a bare BaseActivity and waits until the expected
 * article title appears in its view. If the wait fails, the assertion message lists every text the
 * view held, via Ui.texts.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.testutil.Ui;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guides' recommended page: its banners, channels and articles load together from the server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    /**
     * This is an empty BaseActivity subclass, so the fragment runs inside the base activity's
     * setup; it is public and static so Robolectric can build it.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void theRecommendedArticlesShow() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecommendFragment fragment = RecommendFragment.newInstance("1");
        // commitNow attaches the fragment synchronously, so requireView() on the next line already
        // has a view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(Ui.texts(fragment.requireView()), Ui.waitFor(fragment.requireView(), "降噪耳机怎么选"));
    }
}

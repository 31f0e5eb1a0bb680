/*
 * Routes a web/open link with a percent-encoded url from MainActivity and skips recorded start
 * intents until one targets WapStoreAct. It builds that page only through create and start, then
 * reads the last URL that its WebView's shadow loaded. A second test calls the page's JsBridge
 * directly to set a right-hand nav button with an empty scheme, taps the button, and checks that
 * the page stays open.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.draleren.expressnews.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeepLinkRouter;
import uk.co.com.belvonor.android.R;

/**
 * In-app web pages: a web/open link opens the in-app store page, which loads the page it
 * names.
 */
@RunWith(RobolectricTestRunner.class)
public class WapStoreActTest {

    @Test
    public void aWebLinkOpensThePageInTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeepLinkRouter.routeSchemeRequest(main, "belvonor://web/open?url=https%3A%2F%2Fshop.example%2Fstores", new Bundle());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Skips intents without a component and those for other activities until a WapStoreAct
        // intent appears or the queue is empty (null).
        while (next != null && (next.getComponent() == null
                || !WapStoreAct.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
        // Before onResume, which talks to the page's script.
        WapStoreAct page = Robolectric.buildActivity(WapStoreAct.class, next).create().start().get();
        // Idling runs what create and start posted to the main looper, so any load posted there
        // has happened before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://shop.example/stores"));
        // The page has not closed itself after reading its extras.
        assertEquals(false, page.isFinishing());
    }

    @Test
    public void aRightButtonWithoutASchemeCanBeTapped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapStoreAct.class)
                .putExtra("url", "https://shop.example/stores");
        WapStoreAct page = Robolectric.buildActivity(WapStoreAct.class, intent).create().start().get();
        shadowOf(Looper.getMainLooper()).idle();
        // page.new JsBridge() makes an inner-class bridge bound to this page. The call passes a
        // label, an empty scheme and other empty or null fields.
        page.new JsBridge().getNavBarRightButtonInfo("刷新", "", null, "", "");
        // The looper is idled again, so anything the bridge posted has run before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.ll_right).performClick();
        // Tapping a right button that has no scheme must leave the page open.
        assertEquals(false, page.isFinishing());
    }
}

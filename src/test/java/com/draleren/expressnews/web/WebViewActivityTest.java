/*
 * Starts UserActivityActivity with a url extra and checks that its WebView loaded that address
 * with from=android_app appended as the first query parameter.
 */
package com.draleren.expressnews.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/** The in-app web page: it opens on the page it was given, with the app's query added. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensTheGivenPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivityActivity.class);
        intent.putExtra("url", "https://shop.example/mob/annual-report");
        UserActivityActivity activity = Robolectric.buildActivity(UserActivityActivity.class, intent).setup().get();
        String loaded = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        // startsWith leaves room for further parameters after from=android_app. The given URL has
        // no query, so the appended part must begin with '?'.
        assertTrue(loaded, loaded.startsWith("https://shop.example/mob/annual-report?from=android_app"));
    }
}

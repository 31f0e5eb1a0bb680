/*
 * Starts CooperationWebView with city id 12 and url name new-york. It then checks the exact URL
 * the WebView was asked to load, read through the WebView's shadow.
 */
package com.draleren.expressnews.local.main.header;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * The merchant cooperation page: it opens the cooperation site for the city it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class CooperationWebViewTest {

    @Test
    public void theCooperationPageOpensForTheCity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CooperationWebView.class)
                .putExtra("cityId", "12").putExtra("mCityUrl", "new-york");
        CooperationWebView activity = Robolectric.buildActivity(CooperationWebView.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.cooperation_webview);
        // getLastLoadedUrl records the loadUrl call, so no page has to load. The two extras appear
        // as the city_id and city_url query parameters, after from=android.
        assertEquals("https://m.shop.example/mob/local/cooperation/index?from=android&city_id=12&city_url=new-york",
                shadowOf(webView).getLastLoadedUrl());
    }
}

package com.draleren.expressnews.overseas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import config.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * The haitao links and scheme open the overseas purchasing channel: the site's haitao page.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseasPurchasingActivityTest {

    @Test
    public void opensTheHaitaoChannelPage() {
        OverseasPurchasingActivity activity = Robolectric.buildActivity(OverseasPurchasingActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.webview);
        assertEquals(ApiConfig.getUrl("/haitao"), shadowOf(page).getLastLoadedUrl());
    }
}

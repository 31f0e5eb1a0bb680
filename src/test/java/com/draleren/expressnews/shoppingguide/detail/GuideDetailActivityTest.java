/*
 * Signs in as user 1 before each test, opens GuideDetailActivity for article 1201, and waits for
 * its title. It then clicks the bottom toolbar child that shows the count 12 and polls the
 * ApiServer store until the likes array of article 1201 holds 1. After that the toolbar should
 * show 13. Last, it waits for the vote web view to load a URL ending in the article vote path.
 */
package com.draleren.expressnews.shoppingguide.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;
import com.google.gson.JsonObject;
import com.mb.library.ui.widget.BottomToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.Json;
import uk.co.com.belvonor.android.R;

/** An article's detail: the signed-in reader likes it from the bottom toolbar, and the like is kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class GuideDetailActivityTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("1");
    }

    @Test
    public void likingAnArticleIsKeptOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideDetailActivity.class);
        intent.putExtra("guideid", "1201");
        GuideDetailActivity activity = Robolectric.buildActivity(GuideDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "降噪耳机怎么选"));
        BottomToolbar toolbar = root.findViewById(R.id.bottom_toolbar);
        View like = null;
        // The loop stops at the first child that shows 12. If no child does, like stays null and
        // the click below throws.
        for (int i = 0; i < toolbar.getChildCount() && like == null; i++) {
            if (Ui.shows(toolbar.getChildAt(i), "12")) like = toolbar.getChildAt(i);
        }
        like.performClick();
        JsonObject article = ApiServer.store().get("articles", "1201");
        // The like reaches the store asynchronously, so the store is polled first. The poll's
        // result is ignored and the assert after it decides.
        Ui.waitFor(() -> Json.contains(Json.array(article, "likes"), "1"));
        assertTrue(Json.contains(Json.array(article, "likes"), "1"));
        assertTrue(Ui.waitFor(toolbar, "13"));
        // The article's vote: its page on the server opens in the vote view.
        WebView vote = root.findViewById(R.id.webview_content);
        // The vote page loads after setup, so the test waits until any URL is recorded before
        // checking its suffix.
        Ui.waitFor(() -> shadowOf(vote).getLastLoadedUrl() != null);
        assertTrue(shadowOf(vote).getLastLoadedUrl().endsWith("/article/vote/1"));
    }
}

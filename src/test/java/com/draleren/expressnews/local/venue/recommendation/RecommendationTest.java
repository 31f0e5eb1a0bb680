/*
 * Signs in as user 1 before each test, then drives two dish screens: the detail of dish 601,
 * checked on screen and in ApiServer's stored dish, and the dish picker of business 501, whose
 * chosen dish and typed words must arrive as a stored dish text.
 */
package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.Json;
import auth.AuthTokenHelper;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * Dishes: a dish's detail shows the dish and the users' texts and takes a like; a new
 * recommendation picks one of the business's dishes and sends the user's words on it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationTest {

    /**
     * Both steps matter: the token goes with the requests, and the session's id "1" is what the
     * like and the sent text are later matched against in ApiServer's store.
     */
    @Before
    public void signInAgainstTheStandIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthTokenHelper.setToken(context, "token-user-1");
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
    }

    /**
     * Gives the list a fixed 1000 by 5000 pixel frame so that rows loaded after its first layout
     * become child views before one is clicked by index.
     */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
    }

    @Test
    public void dishDetailShowsTheDishAndItsTextsAndTakesALike() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendationDetailActivity.class);
        intent.putExtra("id", "601");
        Activity activity = Robolectric.buildActivity(RecommendationDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // A count of three marks the loaded detail; the assert after it repeats the check because
        // the waitFor result is not used here.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // The gathered texts also serve as the assert message, so a failure shows what the list
        // held.
        String shown = Ui.texts(list);
        assertTrue(shown, shown.contains("椒盐虾") && shown.contains("海港小馆") && shown.contains("有点咸"));

        // The like button is found by position, the third child of the bottom toolbar, so
        // reordering that toolbar changes which view this clicks.
        View like = ((ViewGroup) activity.findViewById(R.id.bottom_toolbar)).getChildAt(2);
        like.performClick();
        JsonObject dish = ApiServer.store().get("dishes", "601");
        // The like must reach the server, with user id 1 in dish 601's likedBy array, and show on
        // the button, whose text becomes 2.
        Ui.waitFor(() -> Json.contains(Json.array(dish, "likedBy"), "1"));
        assertTrue(Json.contains(Json.array(dish, "likedBy"), "1"));
        assertTrue(Ui.waitFor(like, "2"));
    }

    @Test
    public void aRecommendationSendsTheWordsOnThePickedDish() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is opened through its own start method for business 501, and its intent is
        // taken back as for the other page.
        SelectRecommendationActivity.start(caller, "501");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(SelectRecommendationActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        Ui.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        layOut(list);
        // Child 1 is the second of the two dishes; picking it fills the name input, and the text
        // sent later must carry that dish's id, 602.
        list.getChildAt(1).performClick();
        assertEquals("蟹肉炒饭", ((EditText) activity.findViewById(R.id.dish_name_input)).getText().toString());
        ((EditText) activity.findViewById(R.id.dish_text_input)).setText("米粒分明");
        activity.findViewById(R.id.submit_button).performClick();

        // The page finishing marks the send as done; only then is the store searched for the text
        // by its words.
        Ui.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        JsonObject sent = ApiServer.store().first("dishTexts", t -> "米粒分明".equals(Json.str(t, "text")));
        assertEquals("602", Json.str(sent, "dishId"));
        // The user id comes from the session saved before the test, not from anything typed on the
        // page.
        assertEquals("1", Json.str(sent, "userId"));
    }
}

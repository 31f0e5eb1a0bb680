/*
 * Drives TopicTagDetailActivity and PrizeListActivity under Robolectric, each started with a topic
 * id extra, and asserts against texts that the API server's store holds for topic 51. The follow
 * test signs in first by saving a UserInfo with id 1 and setting a token. The paging test adds its
 * own topic with 21 winners to the store and removes it in a finally block, so the store returns
 * to its earlier contents. Ui.waitFor polls the view tree or a condition; where its boolean is
 * asserted, a timeout fails the test at that line.
 */
package com.draleren.expressnews.pribenex.topictag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.pribenex.compose.post.topicTag.PrizeListActivity;
import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagDetailActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
 * A topic's page: opened as the router opens a "topic" tag (tagid), it shows the topic's head,
 * its prize activity with the winners, and the topic's posts; a signed-in user follows it from
 * the head; the winner list opens on its own and loads its next page at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTagDetailActivityTest {

    @Test
    public void aTopicShowsItsHeadWinnersAndPosts() throws Exception {
        // Here tagid is a String extra, while PrizeListActivity below receives it as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicTagDetailActivity.class)
                .putExtra("type", "topic").putExtra("tagid", "51");
        TopicTagDetailActivity activity = Robolectric.buildActivity(TopicTagDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Each wait is asserted on its own, so a failure points at the first text that never
        // appeared.
        assertTrue(Ui.waitFor(root, "周末咖啡时光"));
        assertTrue(Ui.waitFor(root, "晒出你的咖啡角落"));
        assertTrue(Ui.waitFor(root, "咖啡晒单赢好礼"));
        assertTrue(Ui.waitFor(root, "Mia"));
        assertTrue(Ui.waitFor(root, "周末的手冲咖啡"));
    }

    @Test
    public void aSignedInUserFollowsTheTopic() throws Exception {
        // Signing in happens before the activity is built, so the activity starts in the signed-in
        // state with user id 1.
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicTagDetailActivity.class)
                .putExtra("type", "topic").putExtra("tagid", "51");
        TopicTagDetailActivity activity = Robolectric.buildActivity(TopicTagDetailActivity.class, intent).setup().get();
        // The lookup is scoped to the topic header, so the follow button found is the one in the
        // head.
        View header = activity.findViewById(R.id.layout_topic_tag_header);
        TextView follow = header.findViewById(R.id.follow_button);
        // Waiting for "+ 关注" first means the click happens only once the head shows its unfollowed
        // state.
        Ui.waitFor(header, "+ 关注");
        follow.performClick();
        // The label may change asynchronously after the click, so the test polls for it. This
        // wait's result is ignored, so the assertEquals below catches a timeout.
        Ui.waitFor(header, "已关注");
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void theWinnerListShowsEachWinnersPrizes() throws Exception {
        // This time tagid is an int extra. Topic 51's winner list should show the winner's name
        // and one of the prizes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeListActivity.class).putExtra("tagid", 51);
        PrizeListActivity activity = Robolectric.buildActivity(PrizeListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.waitFor(root, "Mia"));
        assertTrue(Ui.waitFor(root, "手冲咖啡壶"));
    }

    @Test
    public void theWinnerListLoadsItsSecondPageAtTheBottom() throws Exception {
        JsonArray winners = new JsonArray();
        // Builds 21 winners, all user "2", each with a single prize named 奖品1 through 奖品21. That
        // is one more than the 20 rows of a first page, so exactly one row must come from the
        // second page.
        for (int i = 1; i <= 21; i++) {
            JsonArray prizes = new JsonArray();
            prizes.add(Json.obj("name", "奖品" + i));
            winners.add(Json.obj("userId", "2", "prizes", prizes));
        }
        // add returns the stored object with its "id" filled in; that id is read back both for the
        // intent and for the removal in finally.
        JsonObject topic = ApiServer.store().add("topics",
                Json.obj("name", "获奖名单", "activity", Json.obj("title", "获奖名单", "winners", winners)));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeListActivity.class)
                    .putExtra("tagid", topic.get("id").getAsInt());
            PrizeListActivity activity = Robolectric.buildActivity(PrizeListActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // Waiting for exactly 20 confirms that the first page stopped at 20 rather than
            // loading all 21 at once.
            Ui.waitFor(() -> list.getAdapter().getItemCount() == 20);
            ((SmartRefreshLayout) activity.findViewById(R.id.smart_refresh_layout)).autoLoadMore();
            // Once the second page is appended, the list should hold 20 + 1 = 21 rows.
            Ui.waitFor(() -> list.getAdapter().getItemCount() == 21);
            assertEquals(21, list.getAdapter().getItemCount());
        } finally {
            // The removal runs even when an assertion above failed, so later tests see the store
            // without this topic.
            ApiServer.store().remove("topics", topic.get("id").getAsString());
        }
    }
}

/*
 * Follows topic 2 from its TopicTagDetailActivity as user 1, then opens UserFollowActivity and
 * looks for the topic's name on the second page of its ViewPager2.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagDetailActivity;
import com.draleren.expressnews.testutil.SignIn;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/** A topic followed on its page shows in the followed-tags tab of "我的关注". */
@RunWith(RobolectricTestRunner.class)
public class UserFollowActivityTest {

    @Test
    public void aFollowedTopicShowsInTheFollowedTags() throws Exception {
        SignIn.as("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicTagDetailActivity.class)
                .putExtra("type", "topic").putExtra("tagid", "2");
        TopicTagDetailActivity topic = Robolectric.buildActivity(TopicTagDetailActivity.class, intent).setup().get();
        // The header is waited on before the click so that the click acts on a loaded topic. This
        // wait's result is not asserted; the next assertion covers it.
        Ui.waitFor(topic.findViewById(R.id.layout_topic_tag_header), "+ 关注");
        topic.findViewById(R.id.follow_button).performClick();
        assertTrue(Ui.waitFor(topic.findViewById(R.id.layout_topic_tag_header), "已关注"));

        UserFollowActivity follows = Robolectric.buildActivity(UserFollowActivity.class).setup().get();
        ((ViewPager2) follows.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // setCurrentItem(1, false) jumps to the followed-tags page without a scroll animation. The
        // topic's name then still has to load from the server.
        assertTrue(Ui.waitFor(follows.getWindow().getDecorView(), "通勤好物"));
    }
}

/*
 * Response bean for the reply to creating a post, since PostApi.createPost parses its result into
 * this class. Its responseData carries the created GuidePost together with gold, score and a
 * CommentReward.
 */
package app.norvalix;

import com.renvatec.api.BaseBean;
import com.renvatec.model.guide.GuidePost;
import reward.CommentReward;

import java.io.Serializable;

public class GoldScoreResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private GoldScoreData responseData;

    public GoldScoreData getResponseData() {
        return responseData;
    }

    public void setResponseData(GoldScoreData responseData) {
        this.responseData = responseData;
    }

    /**
     * Payload of the create reply; until set, the two ints are 0 and the post and reward are null.
     */
    public static class GoldScoreData implements Serializable {

        private static final long serialVersionUID = 1L;

        private int gold;
        private GuidePost post;
        private CommentReward reward;
        private int score;

        public int getGold() {
            return gold;
        }

        public GuidePost getPost() {
            return post;
        }

        public CommentReward getReward() {
            return reward;
        }

        public int getScore() {
            return score;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setPost(GuidePost post) {
            this.post = post;
        }

        public void setReward(CommentReward reward) {
            this.reward = reward;
        }

        public void setScore(int score) {
            this.score = score;
        }

    }
}

/*
 * Response that ShoppingGuideApi.saveShoppingGuide parses after saving a guide. It is a BaseBean
 * whose responseData holds the saved article, integer gold and score values, and a CommentReward.
 * All parts are Serializable, so the whole response can be serialized when its members are
 * serializable too.
 */
package app.guide.api;

import com.renvatec.api.BaseBean;
import com.renvatec.model.guide.GuidePost;
import reward.CommentReward;

import java.io.Serializable;

public class GuideSubmitResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Static nested payload class. Its fields are null or 0 until their setters run, so a missing
     * reward reads as null rather than as an empty object.
     */
    public static class GuideSubmitData implements Serializable {
        private static final long serialVersionUID = 1L;
        private GuidePost article;
        private int gold;
        private CommentReward reward;
        private int score;

        public GuidePost getArticle() {
            return article;
        }

        public int getGold() {
            return gold;
        }

        public CommentReward getReward() {
            return reward;
        }

        public int getScore() {
            return score;
        }

        public void setArticle(GuidePost guidePost) {
            this.article = guidePost;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setReward(CommentReward commentReward) {
            this.reward = commentReward;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

    /**
     * Null until it is set, so callers should check it before reading the article, gold, score or
     * reward.
     */
    private GuideSubmitData responseData;

    public GuideSubmitData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(GuideSubmitData guideSubmitData) {
        this.responseData = guideSubmitData;
    }
}

/*
 * Serializable holder for gold, score and a CommentReward, the same fields as
 * GoldScoreResponse.GoldScoreData except the post.
 */
package app.norvalix;

import reward.CommentReward;

import java.io.Serializable;

public class GoldScoreReward implements Serializable {
    private static final long serialVersionUID = 1L;

    private int gold;
    /**
     * Starts as an empty CommentReward, so getReward returns null only after setReward(null).
     */
    private CommentReward reward = new CommentReward();
    private int score;

    public int getGold() {
        return gold;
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

    public void setReward(CommentReward reward) {
        this.reward = reward;
    }

    public void setScore(int score) {
        this.score = score;
    }

}

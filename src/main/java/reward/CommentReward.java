package reward;

import java.io.Serializable;

/**
 * What posting earned: points (score), gold, and the name of a newly reached level, if any.
 */
public class CommentReward implements Serializable {

    private int score;
    private int gold;
    private String newLevelName;

    public int getScore() {
        return score;
    }

    public int getGold() {
        return gold;
    }

    public String getNewLevelName() {
        return newLevelName;
    }
}

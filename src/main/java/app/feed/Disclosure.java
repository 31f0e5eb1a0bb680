package app.feed;

import java.io.Serializable;

/**
 * A disclosure (a deal tip sent in by a user) attached to a post or listed in a deal collection:
 * its title, the deal it became, its review state ("index", "pass", ...) and the reward it earned.
 */
public class Disclosure implements Serializable {

    public String dealId;
    public String title;
    public String disclosureState;
    public DisReward disReward;

    /** Gift cards (card), points (score) and gold given for the disclosure. */
    public static class DisReward implements Serializable {
        public int card;
        public int score;
        public int gold;
    }
}

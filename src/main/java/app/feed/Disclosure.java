package app.feed;

import com.renvatec.model.category.DealCategory;

import java.io.Serializable;

/**
 * A disclosure (a deal tip sent in by a user) attached to a post or listed in a deal collection:
 * its title, the deal it became, its review state ("index", "pass", ...), the reward it earned,
 * and the link and category it was sent in with.
 */
public class Disclosure implements Serializable {

    public String dealId;
    public String title;
    public String disclosureState;
    public DisReward disReward;
    public String originalUrl;
    private DealCategory disCategory;

    public DealCategory getDisCategory() {
        return disCategory;
    }

    public void setDisCategory(DealCategory disCategory) {
        this.disCategory = disCategory;
    }

    /** Gift cards (card), points (score) and gold given for the disclosure. */
    public static class DisReward implements Serializable {
        public int card;
        public int score;
        public int gold;
    }
}

package pribenex;

import java.io.Serializable;

/**
 * The coin reward for tagging products in a post: whether to offer it, the coins per product
 * tag, and the most that can be earned a day (0 for no limit).
 */
public class PrizeTagInfo implements Serializable {

    private boolean showEntry;
    private int coinPerItem;
    private int maxPerDay;

    public boolean isShowEntry() {
        return showEntry;
    }

    public int getCoinPerItem() {
        return coinPerItem;
    }

    public int getMaxPerDay() {
        return maxPerDay;
    }
}

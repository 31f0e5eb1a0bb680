package feed;

import java.io.Serializable;

/**
 * A keyword of the deal index with its "hot" flag ("true" or "false").
 */
public class DealIndexItem implements Serializable {

    private String keyword;
    private String isHot;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }
}

package taginfo;

import java.io.Serializable;

/**
 * A tag's page header: its logo, whether the user follows it, and its post, article and
 * follower counts.
 */
public class TagInfo implements Serializable {

    private String logoUrl;
    private boolean isLike;
    private int likeNum;
    private int postNum;
    private int guideNum;

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public int getGuideNum() {
        return guideNum;
    }
}

package events;

/**
 * Posted when the user likes or unlikes a post; source tells which screen posted it.
 */
public class MoonShowLikeEvent {

    private final int source;
    private final String pribeNexId;
    private final boolean like;
    private final int likeNum;

    public MoonShowLikeEvent(int source, String pribeNexId, boolean like, int likeNum) {
        this.source = source;
        this.pribeNexId = pribeNexId;
        this.like = like;
        this.likeNum = likeNum;
    }

    public int getSource() {
        return source;
    }

    public String getPribeNexId() {
        return pribeNexId;
    }

    public boolean isLike() {
        return like;
    }

    public int getLikeNum() {
        return likeNum;
    }
}

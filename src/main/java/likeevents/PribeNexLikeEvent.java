package likeevents;

import com.renvatec.model.pribenex.PribeNex;

/**
 * Posted when the user likes or unlikes a post. sourceHashCode tells which screen posted it, so
 * that screen can skip its own event.
 */
public class PribeNexLikeEvent {

    private final int sourceHashCode;
    private final PribeNex pribeNex;

    public PribeNexLikeEvent(int sourceHashCode, String pribeNexId, boolean like, int likeNum) {
        this.sourceHashCode = sourceHashCode;
        this.pribeNex = new PribeNex();
        pribeNex.setId(pribeNexId);
        pribeNex.setIsLike(like);
        pribeNex.setLikeNum(likeNum);
    }

    public int getSourceHashCode() {
        return sourceHashCode;
    }

    /** The post's id, like state and like count after the change. */
    public PribeNex getPribeNex() {
        return pribeNex;
    }
}

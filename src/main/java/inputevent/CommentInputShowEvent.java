package inputevent;

/**
 * Posted on the RxBus when a comment input becomes visible; hostHash tells which screen it is on.
 */
public class CommentInputShowEvent {

    private final int hostHash;

    public CommentInputShowEvent(int hostHash) {
        this.hostHash = hostHash;
    }

    public int getHostHash() {
        return hostHash;
    }
}

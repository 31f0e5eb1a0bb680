package inputevent;

/**
 * Posted on the RxBus when a comment input becomes hidden; hostHash tells which screen it is on.
 */
public class CommentInputHideEvent {

    private final int hostHash;

    public CommentInputHideEvent(int hostHash) {
        this.hostHash = hostHash;
    }

    public int getHostHash() {
        return hostHash;
    }
}

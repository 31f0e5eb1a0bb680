package event;

/**
 * A comment was posted from the deal comment fragment whose hash is senderHash.
 */
public class CommentPostedEvent {

    private final int senderHash;

    public CommentPostedEvent(int senderHash) {
        this.senderHash = senderHash;
    }

    public int getSenderHash() {
        return senderHash;
    }
}

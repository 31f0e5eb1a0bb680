package event;

/**
 * An event of the comment list of detail page eventId; senderHash is the hash of the fragment
 * that posted it, so the sender can skip its own event.
 */
public abstract class CommentPageEvent {

    private final int eventId;
    private final int senderHash;

    protected CommentPageEvent(int eventId, int senderHash) {
        this.eventId = eventId;
        this.senderHash = senderHash;
    }

    public int getEventId() {
        return eventId;
    }

    public int getSenderHash() {
        return senderHash;
    }
}

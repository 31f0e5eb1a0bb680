package event;

/**
 * The comment input of detail page eventId changed its state (login, posted comment); senderHash
 * is the hash of the fragment that posted it.
 */
public class CommentChangedEvent {

    private final int eventId;
    private final int senderHash;

    public CommentChangedEvent(int eventId, int senderHash) {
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

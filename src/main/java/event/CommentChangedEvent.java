package event;

/**
 * The comment input of detail page eventId changed its state (login, posted comment).
 */
public class CommentChangedEvent extends CommentPageEvent {

    public CommentChangedEvent(int eventId, int senderHash) {
        super(eventId, senderHash);
    }
}

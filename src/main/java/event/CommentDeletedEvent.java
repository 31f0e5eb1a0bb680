package event;

/**
 * A comment was deleted in the comment list of detail page eventId.
 */
public class CommentDeletedEvent extends CommentPageEvent {

    public CommentDeletedEvent(int eventId, int senderHash) {
        super(eventId, senderHash);
    }
}

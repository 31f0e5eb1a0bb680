package event;

/**
 * Asks detail page eventId to open its comment input as a reply to replyId (null: a new comment);
 * postRequest: post the comment from the input.
 */
public class CommentRequestEvent {

    private final int eventId;
    private final String replyId;
    private final boolean postRequest;

    public CommentRequestEvent(int eventId, String replyId, boolean postRequest) {
        this.eventId = eventId;
        this.replyId = replyId;
        this.postRequest = postRequest;
    }

    public int getEventId() {
        return eventId;
    }

    public String getReplyId() {
        return replyId;
    }

    public boolean isPostRequest() {
        return postRequest;
    }
}

package events;

/**
 * Posted by a message list when it opens, so that the sender's row of that type drops its unread badge.
 */
public class MessageUpdateEvent {
    private final int senderId;
    private final String type;

    public MessageUpdateEvent(int senderId, String type) {
        this.senderId = senderId;
        this.type = type;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getType() {
        return type;
    }
}

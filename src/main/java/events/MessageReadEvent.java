package events;

/**
 * Posted when the user has read messages, so that unread badges are refreshed.
 */
public class MessageReadEvent {
}

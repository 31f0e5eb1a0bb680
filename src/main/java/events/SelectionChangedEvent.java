package events;

/**
 * Posted when the picked posts of a selection list changed; the picker screen reads the count again.
 */
public class SelectionChangedEvent {
}

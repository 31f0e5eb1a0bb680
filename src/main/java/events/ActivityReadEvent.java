package events;

/**
 * Posted when the user has seen the activities, so that their badge is cleared.
 */
public class ActivityReadEvent {
}

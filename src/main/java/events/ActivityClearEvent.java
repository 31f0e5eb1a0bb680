package events;

/**
 * Posted when the alerts have been read, so that the alert count is cleared.
 */
public class ActivityClearEvent {
}

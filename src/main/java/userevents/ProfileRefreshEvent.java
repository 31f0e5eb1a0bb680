package userevents;

/**
 * Posted when a profile shown on screen should reload its header.
 */
public class ProfileRefreshEvent {
}

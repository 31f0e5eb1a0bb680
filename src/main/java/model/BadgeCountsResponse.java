package model;

/**
 * Unread counts for the tab badges: new deals, alerts, activities, messages, and whether anyone
 * followed has posted.
 */
public class BadgeCountsResponse {

    private int count;
    private int alertCount;
    private int newActivityCount;
    private int newMessageCount;
    private boolean newFollowed;

    public int getCount() {
        return count;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public int getNewActivityCount() {
        return newActivityCount;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public boolean getNewFollowed() {
        return newFollowed;
    }
}

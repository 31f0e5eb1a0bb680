package events;

import model.BadgeCountsResponse;

/**
 * Posted with fresh unread counts, so that every badge shows them.
 */
public class CountsEvent {

    private final BadgeCountsResponse counts;

    public CountsEvent(BadgeCountsResponse counts) {
        this.counts = counts;
    }

    public BadgeCountsResponse getCounts() {
        return counts;
    }
}

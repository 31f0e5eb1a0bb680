package events;

/**
 * Posted when a selection list loaded a fresh first page, which drops the earlier picks.
 */
public class ListRefreshEvent {
}

package refresh;

/**
 * Posted when a shown post changed elsewhere; its detail screen loads it again.
 */
public class MoonShowRefreshEvent {
}

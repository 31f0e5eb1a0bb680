package badges;

/**
 * Posted when the newest deals have been seen, so that the Home tab's count of new deals clears.
 */
public class ClearBadgesEvent {
}

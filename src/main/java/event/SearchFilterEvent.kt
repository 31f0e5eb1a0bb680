package event

/**
 * Posted when search filters change; activityHash tells which search screen they belong to (0
 * for any).
 */
class SearchFilterEvent(val activityHash: Int = 0)

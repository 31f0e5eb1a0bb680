package events;

/**
 * Posted when the user's gift-card balance changes; the Me tab reloads its invite data.
 */
public class GiftCardEvent {
}

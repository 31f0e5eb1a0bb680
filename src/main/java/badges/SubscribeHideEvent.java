package badges;

/**
 * Posted when the followed-posts tab has been seen, so that its dot is hidden.
 */
public class SubscribeHideEvent {
}

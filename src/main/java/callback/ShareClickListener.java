package callback;

/**
 * Told which channel the user picked in a share menu.
 */
public interface ShareClickListener extends ShareChannelListener {
}

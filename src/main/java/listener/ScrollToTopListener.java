package listener;

/**
 * A list page that can be sent back to its top (and its first page) by the screen holding it.
 */
public interface ScrollToTopListener {

    void scrollToTop();
}

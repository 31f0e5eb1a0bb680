package listener;

/**
 * Taps on a search list's product card: one product (position of the card, index inside it, the
 * item) or its "more" entry.
 */
public interface SpListener {

    void onMoreClick();

    void onItemClick(int position, int innerPosition, Object item);
}

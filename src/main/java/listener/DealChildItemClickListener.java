package listener;

/**
 * Taps on the inserted rows of the search deal list: a related keyword, and the one-key
 * subscribe row's subscribe and unsubscribe buttons.
 */
public interface DealChildItemClickListener {

    void onRelatedWordClick(String keyword, int position);

    void onSubscribeClick(String keyword, int position);

    void onUnsubscribeClick();
}

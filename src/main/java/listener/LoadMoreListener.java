package listener;

/**
 * Told when a list has been scrolled to its end and the next page should load.
 */
public interface LoadMoreListener {

    void onLoadMore();
}

package listener;

/**
 * Told when a list has been scrolled to its end and the next page should load. A listener
 * overrides whichever name it was written against.
 */
public interface LoadMoreListener {

    default void onLoadMore() {
        loadMore();
    }

    default void loadMore() {
    }
}

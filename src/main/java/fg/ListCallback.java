package fg;

/**
 * What a list page tells the screen that holds it: a refresh, a request for the next page, the
 * end of loading, and whether the list is scrolled to its top.
 */
public interface ListCallback {

    default void onRefresh() {
    }

    default void loadNextPage() {
    }

    default void onFinish() {
    }

    default void onScrollTop(boolean atTop) {
    }
}

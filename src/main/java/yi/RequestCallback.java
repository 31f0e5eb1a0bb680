package yi;

import callback.ResponseCallback;

/**
 * A search result page: it takes the legacy API's answers, and is told when its tab is selected.
 */
public interface RequestCallback extends ResponseCallback {

    default void onTabSelected() {
    }
}

package l3;

import callback.ResponseCallback;

/**
 * A legacy API callback to extend with only the answers one needs.
 */
public class RequestCallback implements ResponseCallback {
}

package location;

import android.location.Location;

/**
 * The answer to a location request: a fix, or why there is none. A listener overrides whichever
 * of the fix names it was written against; each hands on to the next.
 */
public interface LocationCallback {

    default void onLocationReceived(Location location) {
        onLocationResult(location);
    }

    default void onLocationResult(Location location) {
    }

    default void onFailure(Exception exception) {
    }
}

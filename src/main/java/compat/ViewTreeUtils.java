package compat;

import android.app.Activity;
import android.view.ViewTreeObserver;

/**
 * Small checks and removals around views and the activity that holds them.
 */
public final class ViewTreeUtils {

    private ViewTreeUtils() {
    }

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /** Removes the listener when the observer is still alive; a dead one has dropped it already. */
    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }
}

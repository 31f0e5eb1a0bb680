package viewproxy;

import android.os.Build;
import android.view.View;

/**
 * Stands in for view properties that old platforms lack; from API 11 on the view has them itself.
 */
public final class ViewProxy {

    public static final boolean needsProxy = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    private final View view;

    private ViewProxy(View view) {
        this.view = view;
    }

    public static ViewProxy wrap(View view) {
        return new ViewProxy(view);
    }

    public void setScrollY(int scrollY) {
        view.scrollTo(view.getScrollX(), scrollY);
    }
}

package app.view.compat;

import android.view.View;

import viewproxy.ViewProxy;

public final class ViewScrollCompat {
    public static void setScrollY(View view, int scrollY) {
        // Go through the proxy wrapper when one is needed, otherwise set the scroll on the view directly.
        if (ViewProxy.needsProxy) {
            ViewProxy.wrap(view).setScrollY(scrollY);
        } else {
            ScrollApi23.setScrollY(view, scrollY);
        }
    }

    /**
     * Reached only when ViewProxy.needsProxy is false; it sets the scroll on the View itself.
     */
    private static final class ScrollApi23 {
        static void setScrollY(View view, int y) {
            view.setScrollY(y);
        }
    }
}

/*
 * Converts dp to pixels by the display density and reads the status bar height. Resources come
 * from the context kept by init, or from the system resources until init gets a non-null context.
 */
package ye;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels with the display density; init keeps the application context for the status bar.
 */
public class DensityUtil {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    private static Resources resources() {
        return appContext != null ? appContext.getResources() : Resources.getSystem();
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 2.0 gives 3, and 0.2 dp at density 2.0
        // gives 0.4, which rounds to 0.
        return Math.round(dp * resources().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : resources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the platform dimension was not found, so 24 dp is used instead;
        // at density 3.0 that is 72 px.
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(24);
    }
}

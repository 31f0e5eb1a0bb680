/*
 * Converts dp to pixels and reads screen width, status bar height and screen size class from a
 * context's resources. With a null context it falls back to the system resources. The several
 * status bar queries all give one answer, which depends only on whether the device runs Android 6
 * or later. The dp aliases likewise all go through dp2px.
 */
package de;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

/**
 * Sizes and status-bar facts for layouts.
 */
public class DpUtils {

    public static int dp2px(Context context, float dp) {
        // applyDimension scales dp by the display density, and Math.round picks the nearest pixel:
        // 10 dp at density 2.75 gives 27.5, which rounds to 28.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // The platform's own status_bar_height dimension is looked up by name. An id of 0 means it
        // is absent, and 24 dp is used instead, which at density 3 is 72 pixels.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : dp2px(context, 24);
    }

    /** Whether the content may draw under a translucent status bar (Android 6 and later, light bar icons). */
    public static boolean supportsImmersiveStatusBar(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean supportsTranslucentStatusBar(Context context) {
        return supportsImmersiveStatusBar(context);
    }

    public static boolean isImmersive(Context context) {
        return supportsImmersiveStatusBar(context);
    }

    public static boolean isImmersiveEnabled(Context context) {
        return supportsImmersiveStatusBar(context);
    }

    public static boolean isImmersiveMode(Context context) {
        return supportsImmersiveStatusBar(context);
    }

    public static boolean isTranslucentStatusBar(Context context) {
        return supportsImmersiveStatusBar(context);
    }

    public static boolean isTranslucentStatusSupported(Context context) {
        return supportsImmersiveStatusBar(context);
    }

    public static boolean isPad(Context context) {
        // The size bits of screenLayout are masked out and compared with LARGE, so large and
        // xlarge screens both count; a null context gives false.
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

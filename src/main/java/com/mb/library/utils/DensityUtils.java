/*
 * Converts dp lengths to whole pixels and reads screen width, status bar height and the space
 * taken above the content. Every conversion overload ends in the private toPx. That toPx uses the
 * context's display metrics, or the system metrics when the context is null. The remaining public
 * dp methods are other names for the same conversion.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * dp to px conversions and screen sizes. The forms without a context use the system display
 * metrics.
 */
public class DensityUtils {

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int dp2px(float dp) {
        return toPx(metrics(null), dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(metrics(context), dp);
    }

    public static int dp2px(Context context, double dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, double dp) {
        return dp2px(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // When the platform's status_bar_height dimen has no id, the method falls back to 25 dp;
        // at density 3 that is 25 × 3 + 0.5 = 75.5, which truncates to 75 px.
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(context, 25);
    }

    /**
     * The height taken above the content: the status bar, or the cutout when it is taller.
     */
    public static int getDisplayOffset(Activity activity) {
        int offset = getStatusBarHeight(activity);
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        // From Android P the cutout's safe top inset is compared with the status bar height and
        // the larger one is kept. Before the window is attached the root insets are null, so the
        // status bar height stands.
        if (decor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) offset = Math.max(offset, cutout.getSafeInsetTop());
        } else if (decor != null) {
            Rect frame = new Rect();
            decor.getWindowVisibleDisplayFrame(frame);
            // Before P, the visible frame's top replaces the status bar height only when that top
            // is positive.
            if (frame.top > 0) offset = frame.top;
        }
        return offset;
    }

    public static boolean hasDisplayCutout(View view) {
        // Below P, or while the view has no root insets because it is not attached, the method
        // reports no cutout.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        WindowInsets insets = view.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    private static int toPx(DisplayMetrics metrics, float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28. Negative results move toward zero after the
        // shift, so -27.5 becomes -27.
        return (int) (dp * metrics.density + 0.5f);
    }
}

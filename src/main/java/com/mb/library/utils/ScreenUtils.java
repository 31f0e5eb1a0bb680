/*
 * dp2px and dpToPx forward to DensityUtils.dp2px. getScreenHeight reads heightPixels from the
 * given context's display metrics.
 */
package com.mb.library.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

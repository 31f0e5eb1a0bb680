package display;

import dimen.DimenUtils;

/**
 * dp to pixels with the system display density.
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        return DimenUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dp2px(dp);
    }
}

package com.mb.library.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup that can dim the activity behind it while it shows.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /** Dims the activity's window by the given amount, 0 for none. */
    public void setBackgroundAlpha(Activity activity, float dimAmount) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f - dimAmount;
        activity.getWindow().setAttributes(params);
    }
}

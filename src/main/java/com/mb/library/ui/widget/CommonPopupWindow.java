package com.mb.library.ui.widget;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A popup window opened from a screen; the subclass sets its content, size and position.
 */
public class CommonPopupWindow extends PopupWindow {

    public CommonPopupWindow(Context context) {
        super(context);
    }
}

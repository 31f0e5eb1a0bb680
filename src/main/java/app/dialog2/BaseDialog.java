package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog whose subclasses say how it is laid out: pinned to the bottom at full width, filling
 * the screen, with or without a title, and whether back closes it.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (!isTitleEnabled()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    protected boolean isBottomStyle() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isBackCancelable() {
        return true;
    }

    protected boolean isTitleShown() {
        return false;
    }

    protected boolean isTitleEnabled() {
        return isTitleShown();
    }

    /** True: a tap outside the window closes the dialog. */
    protected boolean isOutsideTouchEnabled() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setCancelable(isBackCancelable());
        if (isOutsideTouchEnabled()) {
            setCanceledOnTouchOutside(true);
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (isFullScreen()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else if (isBottomStyle()) {
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(params);
    }

    /** Makes a tap on the root view, outside the content it holds, close the dialog. */
    protected void closeOnRootClick(View root) {
        if (root != null) {
            root.setOnClickListener(v -> dismiss());
        }
    }
}

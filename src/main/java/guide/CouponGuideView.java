/*
 * Shows a tappable hint in a popup under an anchor view and closes it again. The popup field is
 * the only state: showGuide fills it, isGuideShowing and dismissGuide read it, and release
 * dismisses the popup and clears the field so the next showGuide builds a fresh one.
 */
package guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

/**
 * A one-time hint that points at the coupon button of a web page; a tap on it closes it.
 */
public class CouponGuideView {
    private final Activity activity;
    private PopupWindow popup;

    public CouponGuideView(Activity activity) {
        this.activity = activity;
    }

    public void showGuide(View anchor) {
        // Returns without a popup when there is no anchor, when the activity is finishing, or when
        // a hint is already up, so repeated calls never stack two popups.
        if (anchor == null || activity.isFinishing() || isGuideShowing()) {
            return;
        }
        TextView hint = new TextView(activity);
        hint.setText(R.string.appkotlin_coupon_guide);
        hint.setTextColor(activity.getResources().getColor(R.color.white));
        hint.setBackgroundResource(R.drawable.appkotlin_coupon_guide_bg);
        // Ten dp in pixels: at density 2.0 this gives 20 px on each side.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        hint.setPadding(padding, padding, padding, padding);
        hint.setOnClickListener(v -> dismissGuide());
        popup = new PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public boolean isGuideShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismissGuide() {
        if (isGuideShowing()) {
            popup.dismiss();
        }
    }

    public void release() {
        dismissGuide();
        popup = null;
    }
}

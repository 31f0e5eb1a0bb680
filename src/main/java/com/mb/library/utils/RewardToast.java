/*
 * A PopupWindow holding one padded, centred TextView with white text on translucent black. The
 * constructor builds the text from a string resource filled with the caller's text, the score and
 * the gold. show(duration) stores the duration and centres the popup over the activity's decor
 * view. When the duration is positive, it also posts a dismiss on a main-looper handler. show does
 * nothing unless the context is an Activity that is not finishing.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

/**
 * A short popup in the middle of the screen telling the points and gold a user just got (or lost).
 */
public class RewardToast extends PopupWindow {
    private final Context context;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * called show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration;

    public RewardToast(Context context, int score, int gold, String text) {
        super(context);
        this.context = context;
        TextView textView = new TextView(context);
        int padding = DensityUtils.dpToPx(16f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC000000);
        // The arguments go in the order text, score, gold and must match the resource's
        // placeholders.
        textView.setText(context.getString(R.string.pribenex_reward_toast, text, score, gold));
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
    }

    public int getDuration() {
        return duration;
    }

    /**
     * @param duration milliseconds before show(...) dismisses it; 0 or less keeps it until dismiss()
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void show(int duration) {
        setDuration(duration);
        // setDuration runs first, so getDuration reports the last request even when the popup is
        // then not shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (duration > 0) {
            // The posted task keeps this popup, and through it the activity context, referenced
            // until the delay ends.
            handler.postDelayed(this::dismiss, duration);
        }
    }
}

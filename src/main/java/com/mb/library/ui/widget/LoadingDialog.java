/*
 * Builds a spinner dialog in code: a vertical, rounded, dark panel holding a ProgressBar above a
 * TextView. setMessage stores the text and refreshMessage pushes it to the TextView. showProgress,
 * showSuccess and showFailure only toggle the spinner, so a caller sets the message first and then
 * picks the state. A dismiss clears the stored message, but the TextView keeps its old text until
 * setMessage or refreshMessage runs again. show does nothing while the owning activity is
 * finishing or destroyed, and the back key can be made inert.
 */
package com.mb.library.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

/**
 * A small spinner dialog with an optional message under it. Dismissing it resets the message.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;
    private CharSequence message;
    private boolean backCancelable = true;
    private final Context owner;
    private final ProgressBar progressBar;
    private OnDialogClickListener onDialogClickListener;

    /** A tap on the dialog's content. */
    public interface OnDialogClickListener {
        void onDialogClick();
    }

    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialogTheme);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Kept for the activity check in show; with a non-activity context that check is skipped.
        owner = context;
        // The 16dp padding is converted to pixels for the screen density; half of it (8dp)
        // separates the message from the spinner.
        int pad = DensityUtils.dp2px(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        content.setMinimumWidth(DensityUtils.dp2px(context, 96));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(DensityUtils.dp2px(context, 8));
        content.setBackground(background);
        progressBar = new ProgressBar(context);
        content.addView(progressBar);
        // The listener is read at tap time, so it may be set after construction. Only taps on the
        // panel itself reach it.
        content.setOnClickListener(v -> {
            if (onDialogClickListener != null) onDialogClickListener.onDialogClick();
        });
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, 0);
        content.addView(messageView);
        setContentView(content);
        // The message is still null here, so the text line starts hidden.
        refreshMessage();
        // Dialog keeps a single dismiss listener, so a caller's setOnDismissListener replaces this
        // one and the message is then no longer cleared.
        setOnDismissListener(dialog -> reset());
    }

    /**
     * create, newInstance and createDialog all build the same dialog with the default theme.
     */
    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public static LoadingDialog newInstance(Context context) {
        return create(context);
    }

    public static LoadingDialog createDialog(Context context) {
        return create(context);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        refreshMessage();
    }

    public void setLoadingText(CharSequence message) {
        setMessage(message);
    }

    /** Shows the current message, or hides the text line when there is none. */
    public void refreshMessage() {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
    }

    /** Spinner shown: the work is under way. */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Spinner hidden: the message alone tells the work is done. */
    public void showSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    /** Spinner hidden: the message alone tells what failed. */
    public void showFailure() {
        progressBar.setVisibility(View.GONE);
    }

    /** Whether the back key closes the dialog. */
    public void setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
    }

    /** Called when the dialog is dismissed. */
    public void reset() {
        message = null;
    }

    @Override
    public void show() {
        // Adding a window for an activity that is going away fails, so the call is dropped
        // instead.
        if (owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) {
            return;
        }
        super.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops Dialog's own handling, which would cancel it.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backCancelable) return true;
        return super.onKeyDown(keyCode, event);
    }
}

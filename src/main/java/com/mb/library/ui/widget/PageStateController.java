package com.mb.library.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mb.library.utils.MessageUtils;

import listener.RetryListener;
import uk.co.com.belvonor.android.R;

/**
 * The state of a page's content shown over it: loading, empty, or a failed load with a retry
 * button. Showing the content takes the cover away.
 */
public class PageStateController {
    private final FrameLayout cover;
    private final ProgressBar progress;
    private final ImageView icon;
    private final TextView message;
    private final Button retry;
    private RetryListener listener;

    public PageStateController(Activity activity) {
        this(activity, null);
    }

    /**
     * @param root the view to cover: a FrameLayout, or else the activity's content
     */
    public PageStateController(Activity activity, View root) {
        ViewGroup host = root instanceof FrameLayout ? (FrameLayout) root : activity.findViewById(android.R.id.content);
        Context context = activity;
        cover = new FrameLayout(context);
        cover.setBackgroundColor(Color.WHITE);
        cover.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        box.addView(progress);
        icon = new ImageView(context);
        box.addView(icon);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.GRAY);
        box.addView(message);
        retry = new Button(context);
        retry.setText(R.string.common_a2_retry);
        retry.setOnClickListener(v -> {
            showLoading();
            if (listener != null) listener.onRetry();
        });
        box.addView(retry);
        cover.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        cover.setVisibility(View.GONE);
        if (host != null) {
            host.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    public void setReloadListener(RetryListener listener) {
        setListener(listener);
    }

    public void showLoading() {
        show(true, 0, null, false);
    }

    public void hideLoading() {
        showContent();
    }

    public void showContent() {
        cover.setVisibility(View.GONE);
    }

    public void showEmpty(int iconRes, CharSequence text) {
        show(false, iconRes, text, false);
    }

    /** A failed load: the error's message, and the retry button. */
    public void showError(Object error) {
        show(false, 0, MessageUtils.getMessage(error), true);
    }

    private void show(boolean loading, int iconRes, CharSequence text, boolean canRetry) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        icon.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        if (iconRes != 0) icon.setImageResource(iconRes);
        message.setText(text);
        message.setVisibility(text == null ? View.GONE : View.VISIBLE);
        retry.setVisibility(canRetry ? View.VISIBLE : View.GONE);
        cover.setVisibility(View.VISIBLE);
        cover.bringToFront();
    }
}

/*
 * Builds a list's bottom row in code: a 20dp spinner followed by a text line, centred with 12dp
 * padding. showLoading, setEmpty and reset each set both children, so the row always has one of
 * three looks: spinner with the load-more text, text alone, or blank.
 */
package com.mb.library.ui.core.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

/**
 * The footer row of a list: a spinner while more rows load, or a line of text when there are
 * none (or no more).
 */
public class FooterLoadingLayout extends LinearLayout {
    private final ProgressBar progress;
    private final TextView textView;

    public FooterLoadingLayout(Context context, PullToRefreshBase.PullMode mode, TypedArray attrs) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = DensityUtils.dp2px(context, 12);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        int size = DensityUtils.dp2px(context, 20);
        addView(progress, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        // Left padding of half the pad (6dp) keeps the label clear of the spinner when both show.
        textView.setPadding(pad / 2, 0, 0, 0);
        addView(textView);
        // The row starts blank; the owner picks a state once loading begins.
        reset();
    }

    public void showLoading() {
        progress.setVisibility(VISIBLE);
        textView.setText(R.string.common_a2_load_more);
    }

    public void setEmpty(CharSequence text) {
        progress.setVisibility(GONE);
        textView.setText(text);
    }

    /** Neither loading nor a message. */
    public void reset() {
        progress.setVisibility(GONE);
        textView.setText(null);
    }
}

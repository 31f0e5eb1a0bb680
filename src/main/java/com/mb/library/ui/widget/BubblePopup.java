/*
 * Shows a fixed-style text bubble in a popup window placed over an anchor view. The constructor
 * makes a padded white-on-dark TextView the whole content and gives it a default prompt string.
 * setText replaces that text, and show places the bubble so its bottom meets the anchor's top.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

/**
 * A small tip bubble shown above an anchor view, pointing out what it does.
 */
public class BubblePopup extends PopupWindow {

    private final TextView textView;

    public BubblePopup(Context context) {
        super(context);
        textView = new TextView(context);
        // 8 dp in pixels for the current screen density, e.g. 16 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC333333);
        textView.setText(R.string.comment_quick_prompt);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void show(View anchor) {
        // An anchor without a window token is not attached yet, so nothing is shown; a bubble
        // already showing is left where it is.
        if (anchor.getWindowToken() == null || isShowing()) {
            return;
        }
        // Measuring first gives the bubble's height before it is on screen. The upward offset is
        // anchor height plus bubble height: a 40 px anchor and a 30 px bubble give -70, which puts
        // the bubble just above the anchor instead of below it.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, 0, -anchor.getHeight() - textView.getMeasuredHeight());
    }
}

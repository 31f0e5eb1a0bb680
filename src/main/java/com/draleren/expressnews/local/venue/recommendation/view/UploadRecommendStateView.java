/*
 * Builds its own row in code rather than inflating a layout: a message text that takes the
 * remaining width and an action text on the right, with 12dp padding around the bar. Every
 * constructor runs init, so the child views exist however the bar is created. setMessage fills the
 * message and shows the bar, and the caller supplies the action's click handler.
 */
package com.draleren.expressnews.local.venue.recommendation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

/**
 * The bar shown after a dish recommendation was uploaded: the upload's message, and an action that
 * leads on to recommending.
 */
public class UploadRecommendStateView extends LinearLayout {

    private TextView messageView;
    private TextView actionView;

    public UploadRecommendStateView(Context context) {
        super(context);
        init(context);
    }

    public UploadRecommendStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadRecommendStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels for the screen's density, e.g. 36 px at density 3.0. The same
        // value is reused as the gap left of the action.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        messageView = new TextView(context);
        // Width 0 with weight 1 lets the message take all the width the action does not use.
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        actionView = new TextView(context);
        actionView.setText(R.string.upload_recommend_action);
        actionView.setPadding(padding, 0, 0, 0);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the bar with message.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        // Makes the bar visible on every call; nothing in this class hides it again.
        setVisibility(VISIBLE);
    }

    public void setOnClickRecommendListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }
}

/*
 * Maps the refresh layout's RefreshState values onto four local states, each with a title text and
 * an optional tip. show is the single place that records the state and sets both views. The
 * setters re-show only when they change the state on screen. onFinish forces the done text and
 * returns 300 to the layout.
 */
package com.mb.library.ui.widget.updownwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mb.library.utils.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import uk.co.com.belvonor.android.R;

/**
 * The pull-to-refresh header: a line that tells what pulling does now, and an optional tip under
 * it. Texts are by state: 0 pulling, 1 release to refresh, 2 refreshing, 3 done.
 */
public class JClassicsHeader extends SimpleComponent implements RefreshHeader {
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final TextView titleView;
    private final TextView tipView;
    /**
     * Keyed by the STATE_ values. The setters accept any int, but only 0 to 3 are ever shown.
     */
    private final SparseArray<CharSequence> stateTexts = new SparseArray<>();
    private final SparseArray<CharSequence> tipTexts = new SparseArray<>();
    /**
     * The state last shown. The setters compare against it to decide whether to refresh the views
     * at once.
     */
    private int state = STATE_PULL;

    public JClassicsHeader(Context context) {
        this(context, null);
    }

    public JClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Translate style: the header moves in with the content.
        mSpinnerStyle = SpinnerStyle.Translate;
        stateTexts.put(STATE_PULL, context.getString(R.string.common_a2_refresh_pull));
        stateTexts.put(STATE_RELEASE, context.getString(R.string.common_a2_refresh_release));
        stateTexts.put(STATE_REFRESHING, context.getString(R.string.common_a2_refresh_loading));
        stateTexts.put(STATE_DONE, context.getString(R.string.common_a2_refresh_done));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = DensityUtils.dp2px(context, 12);
        box.setPadding(0, pad, 0, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#666666"));
        box.addView(titleView);
        tipView = new TextView(context);
        tipView.setTextColor(Color.parseColor("#999999"));
        tipView.setTextSize(11);
        // The tip starts hidden; show turns it on only for a state that has a tip text.
        tipView.setVisibility(GONE);
        box.addView(tipView);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(box, lp);
        // Fills the title before the first state change arrives.
        show(STATE_PULL);
    }

    public void setStateText(int state, CharSequence text) {
        stateTexts.put(state, text);
        // Only the state on screen is redrawn now. Any other state picks up its new text when it
        // is next shown.
        if (this.state == state) show(state);
    }

    public void setTipText(int state, CharSequence text) {
        tipTexts.put(state, text);
        if (this.state == state) show(state);
    }

    /**
     * Lasts only until the next show, which sets the tip's visibility again from whether the shown
     * state has a tip.
     */
    public void setTipVisibility(int visibility) {
        tipView.setVisibility(visibility);
    }

    private void show(int state) {
        this.state = state;
        titleView.setText(stateTexts.get(state));
        CharSequence tip = tipTexts.get(state);
        // A state with no tip set reads as null here, so the tip is emptied and hidden.
        if (tip != null) {
            tipView.setText(tip);
            tipView.setVisibility(VISIBLE);
        } else {
            tipView.setText(null);
            tipView.setVisibility(GONE);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None and PullDownToRefresh share the pull text, and Refreshing and RefreshReleased share
        // the refreshing text. Any other state leaves the texts as they are.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                show(STATE_PULL);
                break;
            case ReleaseToRefresh:
                show(STATE_RELEASE);
                break;
            case Refreshing:
            case RefreshReleased:
                show(STATE_REFRESHING);
                break;
            case RefreshFinish:
                show(STATE_DONE);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        show(STATE_DONE);
        // The layout waits these 300 milliseconds before closing, which keeps the done text
        // visible.
        return 300;
    }
}

/*
 * A load-more footer for the SmartRefreshLayout library: one centred TextView that the layout
 * moves into view. setNoMoreData stores the flag and switches the text between the load-more and
 * no-more strings. Each later state change resets the text to load-more only while the flag is
 * off, so the no-more text stays until setNoMoreData(false).
 */
package com.mb.library.ui.widget.updownwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mb.library.utils.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import uk.co.com.belvonor.android.R;

/**
 * The load-more footer: "loading" while a page loads, "no more" once the list has all.
 */
public class JClassicsFooter extends SimpleComponent implements RefreshFooter {
    private final TextView titleView;
    private boolean noMoreData;

    public JClassicsFooter(Context context) {
        this(context, null);
    }

    public JClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Translate style: the layout moves the footer in along with the content.
        mSpinnerStyle = SpinnerStyle.Translate;
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#999999"));
        int pad = DensityUtils.dp2px(context, 12);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setText(R.string.common_a2_load_more);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
    }

    public void setFooterColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleBackgroundResource(int resId) {
        titleView.setBackgroundResource(resId);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        titleView.setText(noMoreData ? R.string.common_a2_no_more : R.string.common_a2_load_more);
        // True tells the refresh layout that this footer took the flag.
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // When there is no more data, state changes leave the no-more text as it is.
        if (!noMoreData) titleView.setText(R.string.common_a2_load_more);
    }
}

package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mb.library.utils.DensityUtils;

/**
 * A list that refreshes when pulled down from its top: a pull past the threshold shows the
 * spinner and calls the listener's onRefresh, and onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum PullMode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
    }

    public interface OnRefreshListener2 {
        void onRefresh();

        void loadMore();
    }

    private final T refreshableView;
    private final ProgressBar spinner;
    private final int touchSlop;
    private final int threshold;
    private PullMode mode = PullMode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener2 listener;
    private boolean refreshing;
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = DensityUtils.dp2px(context, 64);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first row at the top, so a pull down means refresh. */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(PullMode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the spinner and asks the listener for fresh data. */
    public void setRefreshing() {
        if (refreshing) return;
        refreshing = true;
        spinner.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh();
    }

    public void onRefreshComplete() {
        refreshing = false;
        spinner.setVisibility(GONE);
    }

    /** Loading more shows in the list's footer, so there is nothing here to end. */
    public void onLoadMoreComplete() {
    }

    private boolean canPullDown() {
        return !refreshing && (mode == PullMode.PULL_DOWN_TO_REFRESH || mode == PullMode.BOTH) && isReadyForPullDown();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPullDown() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            if (action == MotionEvent.ACTION_UP && ev.getY() - downY > threshold) setRefreshing();
        }
        return true;
    }
}

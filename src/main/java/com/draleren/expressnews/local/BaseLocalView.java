package com.draleren.expressnews.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

/**
 * A block of a local page: inflates getLayoutId() into rootView and shows it as one row of a
 * DelegateAdapter (getAdapter) or as a plain view (getView).
 */
public class BaseLocalView {
    private static int nextViewType = 0x4c00;

    protected Context context;
    protected View rootView;
    private final SingleViewSubAdapter adapter;

    public BaseLocalView(Context context) {
        this.context = context;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            rootView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        } else {
            rootView = new FrameLayout(context);
        }
        adapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), nextViewType++);
        adapter.setContentView(rootView);
    }

    protected int getLayoutId() {
        return 0;
    }

    public View getView() {
        return rootView;
    }

    public DelegateAdapter.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Shows or collapses the content; the row stays in the list.
     */
    public void setContentVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** True while the content is shown, that is, the last bind had data. */
    public boolean hasData() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Adds the row to the list or takes it out.
     */
    public void setVisible(boolean visible) {
        adapter.updateVisibility(visible, false);
        adapter.notifyDataSetChanged();
    }

    /** True while the row is in the list. */
    public boolean isVisible() {
        return !adapter.isHidden();
    }

    public void showView(boolean visible) {
        setVisible(visible);
    }
}

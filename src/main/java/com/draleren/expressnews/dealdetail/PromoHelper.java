package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.renvatec.model.deal.Deal;

/**
 * The deal head of a collection page: the common deal header (title, price, description) without
 * a cover, shown as one row of the page's list.
 */
public class PromoHelper extends DealDetailHeaderBase {
    private SingleViewSubAdapter adapter;
    private String pendingCommentId;

    public PromoHelper(Context context, RecyclerView parent) {
        super(context, null);
    }

    @Override
    protected int getDetailStubLayoutId() {
        return 0;
    }

    @Override
    public void initSubviewsAbstractPlaceholder() {
        initSubviews();
    }

    @Override
    public void bindDealExtras(Deal deal) {
    }

    /** The head has no cover; taps on its title and price do nothing here. */
    @Override
    public void onClick(View v) {
    }

    public SingleViewSubAdapter createView(int viewType) {
        if (adapter == null) {
            adapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), viewType);
            adapter.setContentView(getRootView());
        }
        return adapter;
    }

    public void setVisible(boolean visible) {
        if (adapter != null) {
            adapter.updateVisibility(visible, true);
        }
    }

    /** The comment the page was opened for, if any. */
    public void setExpanded(String pendingCommentId) {
        this.pendingCommentId = pendingCommentId;
    }

    public void bindDeal(Deal deal, Runnable callback) {
        setDeal(deal, callback);
    }
}

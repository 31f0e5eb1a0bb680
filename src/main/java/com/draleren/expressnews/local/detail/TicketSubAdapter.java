/*
 * Binds an optional header view and a list of ticket products into rows showing name, description,
 * price and stock, with the price label acting as a buy button. When a header is set, it occupies
 * adapter position 0 with view type 20, and every other position is a ticket row of type 27. For
 * that reason onBindViewHolder subtracts one before indexing dataList. A price tap first logs an
 * analytics event when trackSource is non-empty. It then either shows a toast for an unavailable
 * ticket or forwards the tap to the inherited second click listener.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.draleren.expressnews.viewholder.deal.TicketViewHolder;
import com.renvatec.model.product.TicketProduct;

import uk.co.com.belvonor.android.R;

public class TicketSubAdapter extends BaseSubAdapter<TicketProduct> {

    /**
     * An empty value means buy taps log nothing. The check uses TextUtils.isEmpty, so null behaves
     * the same.
     */
    private String trackSource = "";
    /**
     * Setting or clearing this changes the item count, view types and the position offset, and
     * this setter does not notify the adapter itself.
     */
    private View headerView;

    public TicketSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setTrackSource(String trackSource) {
        this.trackSource = trackSource;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    private void bindItem(TicketViewHolder vh, TicketProduct item, final int position) {
        if (item != null) {
            vh.nameText.setText(item.getName());
            vh.descText.setText(item.getDescription());
            // The description shows only when getShowDesc is exactly 1.
            if (item.getShowDesc()==1) {
                vh.descText.setVisibility(View.VISIBLE);
            } else {
                vh.descText.setVisibility(View.GONE);
            }

            vh.limitText.setText("限量xx张");
            // The limit label is hidden on every bind in this adapter.
            vh.limitText.setVisibility(View.GONE);
            vh.priceText.setText(item.getPriceDesc());
            // Re-enabled here because the null-item branch disables it on recycled holders.
            vh.priceText.setEnabled(true);

            // low stock: at most 20% of the total, capped at 50
            int stockThreshold = (int) Math.min(item.getTotal() * 0.2f, 50F);
            // Sold out is checked before low stock. Example: a total of 200 gives threshold 40, so
            // stock 30 shows the remaining label and stock 45 hides it.
            if (item.getStock() == 0) {
                vh.stockText.setVisibility(View.VISIBLE);
                vh.stockText.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));
            } else if (item.getStock() > 0 && item.getStock() <= stockThreshold) {
                vh.stockText.setVisibility(View.VISIBLE);
                String stockLabel = "余票" + item.getStock() + item.getUnit();
                vh.stockText.setText(stockLabel);
            } else {
                vh.stockText.setVisibility(View.GONE);
            }

            // Only an active item with stock gets the buy background; every other case gets the
            // gray one. The sold_out state also forces the sold-out stock label, whatever the
            // stock count.
            if ("sold_out".equals(item.getState())) {
                vh.priceText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_gray_selector);
                vh.stockText.setVisibility(View.VISIBLE);
                vh.stockText.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));
            } else if ("active".equals(item.getState())) {
                if (item.getStock() > 0) {
                    vh.priceText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_selector);
                } else {
                    vh.priceText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_gray_selector);
                }
            } else if ("sold_out".equals(item.getState())) {
                vh.priceText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_gray_selector);
            } else if ("not_started".equals(item.getState())) {
                vh.priceText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_gray_selector);
            } else if ("dead".equals(item.getState())) {
                vh.priceText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_gray_selector);
            } else {
                vh.priceText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_gray_selector);
            }

            // Both listeners receive the data index, not the adapter position.
            vh.priceText.setOnClickListener(view -> onBuyClick(item, position, view));
            vh.itemView.setOnClickListener(view -> onItemClick(position, item, view));
        } else {
            vh.priceText.setText("");
            vh.priceText.setEnabled(false);
            vh.priceText.setOnClickListener(null);
            vh.itemView.setOnClickListener(null);
        }
    }

    /**
     * The analytics event is logged before the state check, so taps on unavailable tickets are
     * also counted. Only an active item with stock reaches itemClick2Listener. Sold out, zero
     * stock, not started and ended each show a toast, and unknown states do nothing.
     */
    private void onBuyClick(TicketProduct item, int index, View view) {
        if (!TextUtils.isEmpty(trackSource)) {
            AnalyticsEvent eventWithDimensions = new AnalyticsEvent();
            eventWithDimensions.trackSource = trackSource;
            GaTracker.instance.trackEventWithDimensions("local-event", context.getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Price), null, eventWithDimensions);
        }

        if ("sold_out".equals(item.getState())) {
            ToastUtils.show("该票种已售完");
        } else if ("active".equals(item.getState())) {
            if (item.getStock() == 0) {
                ToastUtils.show("该票种已售完");
            } else {
                if (itemClick2Listener != null) {
                    itemClick2Listener.onItemViewClick(index, item, view);
                }
            }
        } else if ("not_started".equals(item.getState())) {
            ToastUtils.show("该票种未开始售卖");
        } else if ("dead".equals(item.getState())) {
            ToastUtils.show("该票种售卖已结束");
        }
    }

    private void onItemClick(int pos, TicketProduct item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(pos, item);
        }
    }

    @Override
    public int getItemCount() {
        if (isHidden) {
            return 0;
        } else {
            // The header adds one row. Example: a header and 5 products give 6.
            return (headerView != null ? 1 : 0) + (dataList != null ? dataList.size() : 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return 20;
        } else {
            return 27;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {
        int typeLayout = getItemViewType(position1);
        switch (typeLayout) {
            case 27:
                // skip the header row when present
                int position = position1 - (headerView != null ? 1 : 0);
                // Example: with a header, adapter position 3 binds dataList index 2, and index 2
                // is what the click listeners receive.
                bindItem((TicketViewHolder) holder, dataList.get(position), position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 20:
                // Header rows wrap the stored view directly and are never bound, since
                // onBindViewHolder handles only type 27.
                return new BaseSubViewHolder(headerView);
            case 27:
                return new TicketViewHolder(context, parent);
        }
        return null;
    }

}

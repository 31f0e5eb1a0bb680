/*
 * Shows local event items as one delegate section of a RecyclerView; the caller supplies the list
 * through setEvents and an optional click listener. Every row is a LocalEventViewHolder. A tap
 * follows the item's deep-link scheme, then passes the item's product detail to the listener.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.deeplink.DeepLinkRouter;
import com.draleren.expressnews.local.main.LocalEventViewHolder;
import com.renvatec.model.local.LocalFeedItem;
import com.renvatec.model.local.ProductDetail;

import java.util.ArrayList;

import listener.ItemClickListener;

public class LawyerEventAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>  {

    /**
     * setEvents can replace this with null, and getItemCount then counts zero rows.
     */
    private ArrayList<LocalFeedItem> events = new ArrayList<>();
    private Context context;
    private ItemClickListener clickListener;

    public LawyerEventAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both steps can run on one tap: the scheme is routed when present, then the listener receives
     * the product detail when both it and the listener exist.
     */
    private void onEventClick(LocalFeedItem feed, int position, View view) {
        if (feed.getScheme() != null) {
            DeepLinkRouter.routeRequest(context, feed.getScheme());
        }
        ProductDetail deal = feed.getLorbeMex();
        if (deal != null) {
            ItemClickListener listener = clickListener;
            if (listener != null) {
                listener.onItemClick(position, deal);
            }
        }
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return  null;
    }

    /**
     * Stores the caller's list as given and sends no change notification.
     */
    public void setEvents(ArrayList<LocalFeedItem> events) {
        this.events = events;
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The click handler keeps the feed item and position captured at bind time.
        if (viewHolder instanceof LocalEventViewHolder) {
            LocalEventViewHolder eventHolder = (LocalEventViewHolder) viewHolder;
            LocalFeedItem feed = events.get(position);
            eventHolder.bindData(context, events.get(position));
            eventHolder.itemLayout.setOnClickListener(v -> onEventClick(feed, position, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View layoutView = LayoutInflater.from(context).inflate(LocalEventViewHolder.getLayoutRes(), viewGroup, false);
        return new LocalEventViewHolder(layoutView);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

}

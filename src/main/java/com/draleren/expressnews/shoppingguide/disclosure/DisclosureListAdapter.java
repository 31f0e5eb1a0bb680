/*
 * Displays DisclosureItem rows from a list the owning screen fills and refreshes. The adapter
 * keeps that same list object, so the owner's changes appear once it notifies. Each bound row
 * loads its image through ImageLoader with a placeholder and gets a click that goes through
 * DeepLinkRouter to a deal or to a disclosure detail.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.deeplink.DeepLinkRouter;
import disclosure.DisclosureItem;
import image.ImageLoader;

import uk.co.com.belvonor.android.R;

/**
 * Rows of published disclosures (the disclosure home and its search). A disclosure that became a
 * deal opens the deal, any other its disclosure detail.
 */
class DisclosureListAdapter extends RecyclerView.Adapter<DisclosureListAdapter.ViewHolder> {

    private final Activity activity;
    private final List<DisclosureItem> items;

    DisclosureListAdapter(Activity activity, List<DisclosureItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disclosure_main, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DisclosureItem item = items.get(position);
        holder.titleView.setText(item.title);
        holder.titleExView.setText(item.titleEx);
        holder.storeView.setText(item.storeName);
        ImageLoader.loadImage(activity, R.drawable.deal_placeholder, holder.imageView, item.imgUrl);
        // The click handler is set again at every bind, so a recycled row opens the item it now
        // shows.
        holder.itemView.setOnClickListener(v -> open(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void open(DisclosureItem item) {
        // A dealId that is null, empty or "0" means no deal, so the row opens the disclosure
        // detail by resId. A dealId of "815" opens deal 815 instead.
        if (!TextUtils.isEmpty(item.dealId) && !"0".equals(item.dealId)) {
            DeepLinkRouter.openDealById(activity, item.dealId, null);
        } else {
            DeepLinkRouter.openDisclosureDetail(activity, item.resId);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView titleExView;
        final TextView storeView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
            titleView = itemView.findViewById(R.id.item_title);
            titleExView = itemView.findViewById(R.id.item_subtitle);
            storeView = itemView.findViewById(R.id.item_store);
        }
    }
}

/*
 * Shows a list of PriceFormatter items as rows, each with a round logo image and a title, as one
 * section of a vlayout-based list. Binding reads the item's logo URL and title. It also sets a
 * click handler that passes the position and item to whichever of the base class's two listener
 * fields are set.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CircleImageView;

import feed.PriceFormatter;

import image.ImageLoader;

import uk.co.com.belvonor.android.R;

public class PriceTagSubAdapter extends BaseSubAdapter<PriceFormatter> {

    /**
     * Created once from the base class's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public PriceTagSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper mLayoutHelper) {
        super(context, mLayoutHelper);
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same constant, so onCreateViewHolder can always inflate
        // item_price_tag without checking the type.
        return 57;
    }

    @Override
    public int getItemCount() {
        // While isHidden is set, the section reports no rows even if dataList holds items.
        if (this.isHidden) {
            return 0;
        }
        return this.dataList != null ? this.dataList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_price_tag, parent, false);
        return new PriceTagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PriceTagViewHolder priceTagViewHolder = (PriceTagViewHolder) holder;
        final PriceFormatter priceFormatter = dataList.get(position);

        // The lambda keeps the position and item from bind time and passes them to the listeners
        // unchanged when the row is clicked.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, priceFormatter, priceTagViewHolder, v));

        bindItem(priceFormatter.getLogoUrl(), priceFormatter.getTitle(), R.drawable.deal_placeholder, priceTagViewHolder);
    }

    /**
     * Calls the plain listener and then the view-aware listener, each only if set. The view-aware
     * one receives the holder's itemView, not the clicked view v.
     */
    private void dispatchItemClick(int position, PriceFormatter priceFormatter, PriceTagViewHolder viewHolder, View v) {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        ItemClickListener itemClickListener = this.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, priceFormatter);
        }
        ItemClickWithViewListener itemClick2Listener = this.itemClick2Listener;
        if (itemClick2Listener != null) {
            itemClick2Listener.onItemViewClick(position, priceFormatter, viewHolder.itemView);
        }
    }

    class PriceTagViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView logo;
        public TextView title;

        public PriceTagViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_price);
            logo = (CircleImageView) view.findViewById(R.id.img_price);
        }
    }

    private void bindItem(String logoUrl, String title, @DrawableRes int placeholder, PriceTagViewHolder viewHolder) {
        // The deal placeholder drawable and the logo URL are both handed to ImageLoader for the
        // circular logo view.
        ImageLoader.displayImage(context, placeholder, viewHolder.logo, logoUrl);
        viewHolder.title.setText(title);
    }
}

/*
 * Binds each entry of a list of deals to a row and reports a tap on a row's remove button through
 * a listener, with the row's position and deal. setData keeps the given list reference and redraws
 * every row. The layout helper passed to the constructor is handed back unchanged to the vlayout
 * delegate that arranges the rows.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.renvatec.model.deal.DealEntry;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import uk.co.com.belvonor.android.R;

/**
 * The deals chosen for a post, one row each (image, title, price) with a remove button. The list
 * is the host's own, so the host's changes show after it notifies.
 */
public class AddDealSubAdapter extends DelegateAdapter.Adapter<AddDealSubAdapter.DealHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, DealEntry deal);
    }

    private final Context context;
    private final LayoutHelper layoutHelper;
    /**
     * Starts empty so getItemCount works before setData; setData must not pass null, since the
     * size is read directly.
     */
    private List<DealEntry> deals = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public AddDealSubAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Holds the caller's list rather than a copy, so later changes to it show only after the
     * caller notifies this adapter.
     */
    public void setData(List<DealEntry> deals) {
        this.deals = deals;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    @NonNull
    @Override
    public DealHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DealHolder(LayoutInflater.from(context).inflate(R.layout.item_add_deal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DealHolder holder, int position) {
        DealEntry deal = deals.get(position);
        ImageLoader.load(context, R.drawable.deal_placeholder, holder.image, deal.imgUrl);
        holder.title.setText(deal.title);
        holder.price.setText(deal.price);
        // The position is read at tap time instead of using the bound one, because removing rows
        // above this one shifts it without a rebind; NO_POSITION means the row is leaving the
        // list, and the tap is then ignored.
        holder.remove.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(pos, deals.get(pos));
            }
        });
    }

    static class DealHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;
        final View remove;

        DealHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.deal_image);
            title = itemView.findViewById(R.id.deal_title);
            price = itemView.findViewById(R.id.deal_price);
            remove = itemView.findViewById(R.id.deal_remove);
        }
    }
}

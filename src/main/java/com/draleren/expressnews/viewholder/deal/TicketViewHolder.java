package com.draleren.expressnews.viewholder.deal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * A ticket row of a local event: name, description, limit, stock, and the price that is also the
 * buy button.
 */
public class TicketViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final TextView descText;
    public final TextView limitText;
    public final TextView stockText;
    public final TextView priceText;

    public TicketViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_local_ticket, parent, false));
        nameText = itemView.findViewById(R.id.item_name);
        descText = itemView.findViewById(R.id.item_desc);
        limitText = itemView.findViewById(R.id.item_limit);
        stockText = itemView.findViewById(R.id.item_stock);
        priceText = itemView.findViewById(R.id.item_ticket_buy);
    }
}

/*
 * Inflates item_local_ticket_select into the given parent and looks up each view of a ticket row
 * once, keeping them in public final fields. The holder sets no text, visibility or listeners
 * itself. The content layout, the number layout with its AmountPicker, the state text and the
 * divider are only looked up here; filling, showing and hiding them is left to the code that binds
 * the row.
 */
package com.draleren.expressnews.viewholder.deal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.AmountPicker;

import uk.co.com.belvonor.android.R;

/**
 * A ticket row of an order: name, price, fees, limit and stock, with a count picker, or a state
 * (not started, ended) in its place.
 */
public class TicketSelectViewHolder extends RecyclerView.ViewHolder {
    public final View contentLayout;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView feesText;
    public final TextView limitText;
    public final TextView stockText;
    public final TextView stateText;
    public final View numberLayout;
    public final AmountPicker numberPicker;
    public final View divider;

    public TicketSelectViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        super(LayoutInflater.from(context).inflate(R.layout.item_local_ticket_select, parent, false));
        contentLayout = itemView.findViewById(R.id.ticket_content);
        nameText = itemView.findViewById(R.id.ticket_name);
        priceText = itemView.findViewById(R.id.ticket_price);
        feesText = itemView.findViewById(R.id.ticket_fees);
        limitText = itemView.findViewById(R.id.ticket_limit);
        stockText = itemView.findViewById(R.id.ticket_stock);
        stateText = itemView.findViewById(R.id.ticket_state);
        numberLayout = itemView.findViewById(R.id.ticket_number_layout);
        numberPicker = itemView.findViewById(R.id.ticket_number_picker);
        divider = itemView.findViewById(R.id.ticket_divider);
    }
}

/*
 * Lists calling codes in a RecyclerView. setData replaces the adapter's own copy of the items, and
 * each row shows the name from getChineseName and the code. A tap passes only the row's current
 * position to the OnItemClickListener, so the caller must map it back to the list it gave.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import n9.CountryCodeItem;
import uk.co.com.belvonor.android.R;

/**
 * Rows of the calling-code picker: the country's name and its code; a tap reports the position.
 */
public class CountryAndAreaCallingCodeAdapter extends RecyclerView.Adapter<CountryAndAreaCallingCodeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * The adapter's own list: setData copies into it, so later changes to the caller's list don't
     * reach the rows until setData is called again.
     */
    private final List<CountryCodeItem> data = new ArrayList<>();

    public CountryAndAreaCallingCodeAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<CountryCodeItem> items) {
        data.clear();
        // Null clears the list, which gives zero rows.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country_calling_code, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CountryCodeItem item = data.get(position);
        holder.name.setText(item.getChineseName());
        // The code gets a plus sign in front, so a code of 44 reads "+44".
        holder.code.setText("+" + item.getCode());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not captured at bind time, so it stays right
                // after rows move. It is RecyclerView.NO_POSITION (-1) if the row is no longer
                // bound.
                listener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_country_name);
            code = itemView.findViewById(R.id.text_calling_code);
        }
    }
}

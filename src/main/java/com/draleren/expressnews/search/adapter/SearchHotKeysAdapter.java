/*
 * Shows hot search keys as selectable text items and remembers one selection by name, so the
 * selected state follows the name, not a position. Tapping a key records its name, redraws every
 * row so the old selection clears, and then reports the position to the OnDmItemClickListener.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import listener.OnDmItemClickListener;

import hotkey.HotKeyInfo;
public class SearchHotKeysAdapter extends BaseRecyclerAdapter<HotKeyInfo> {

    private OnDmItemClickListener itemClickListener6;
    /**
     * Compared with TextUtils.equals, so a null value selects only keys whose name is also null.
     */
    private String selectedName;

    public SearchHotKeysAdapter(Context context, ArrayList<HotKeyInfo> dataList) {
        super(context, dataList);
    }

    /**
     * Selection changes only when a listener is set; without one, the tap does nothing.
     */
    private void onKeyClicked(HotKeyInfo info, int position, View v) {
        if (itemClickListener6 != null) {
            selectedName = info.getName();
            // A full refresh is needed because the previously selected row must also be bound
            // again to clear its state.
            notifyDataSetChanged();
            itemClickListener6.onDmItemClick(position);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_hot_key;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotKeyViewHolder viewHolder = (HotKeyViewHolder) holder;
        final HotKeyInfo info = dataList.get(position);
        if (info != null) {
            if (TextUtils.equals(selectedName, info.getName())) {
                viewHolder.keyText.setSelected(true);
            } else {
                viewHolder.keyText.setSelected(false);
            }
            viewHolder.keyText.setText(info.getName());
            viewHolder.keyText.setOnClickListener(v -> onKeyClicked(info, position, v));
        } else {
            // A null entry gets empty text and no click listener, so a recycled holder cannot
            // report a stale key.
            viewHolder.keyText.setText("");
            viewHolder.keyText.setOnClickListener(null);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new HotKeyViewHolder(view);
    }

    /**
     * Does not refresh anything; the caller must notify the adapter for visible rows to change.
     */
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        this.itemClickListener6 = listener;
    }

    static class HotKeyViewHolder extends RecyclerView.ViewHolder {

        public TextView keyText;

        public HotKeyViewHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.txt_item);
        }
    }
}

/*
 * RecyclerView adapter for the debug ID list. It inflates item_debug_mode_id rows, fills each with
 * an IdInfo's name and value, and copies the value to the clipboard when the row is tapped. It
 * holds the caller's list as given, so the owning activity adds entries and calls
 * notifyDataSetChanged.
 */
package com.draleren.expressnews.more.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.utils.ClipboardUtils;
import com.draleren.expressnews.user.IdInfo;

import java.util.List;

import uk.co.com.belvonor.android.R;

public class DebugModeIdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private Context context;
    private List<IdInfo> items;

    public DebugModeIdAdapter(Context context, List<IdInfo> list) {
        this.context = context;
        items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // There is only one view type, so every holder comes from onCreateViewHolder and this cast
        // holds.
        IdViewHolder viewHolder = (IdViewHolder) holder;
        IdInfo item = items.get(position);
        // A null entry leaves the recycled row's text and click listener as they were.
        if (item != null) {
            viewHolder.nameView.setText(item.getIdName());
            viewHolder.idView.setText(item.getId());

            // Each bind replaces the listener, so a recycled row copies the ID of the item it now
            // shows.
            viewHolder.itemView.setOnClickListener(view -> copyIdToClipboard(item, view));
        }
    }

    private void copyIdToClipboard(IdInfo item, View v) {
        ClipboardUtils.copy(context, item.getId(), "复制成功");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_debug_mode_id, parent, false);
        return new IdViewHolder(view);
    }

    /**
     * Caches the two text views once per inflated row so that binding does not search the
     * hierarchy again.
     */
    class IdViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView idView;

        public IdViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            idView = itemView.findViewById(R.id.tv_id);
        }
    }
}

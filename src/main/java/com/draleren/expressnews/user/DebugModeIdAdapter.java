/*
 * Binds IdInfo entries to rows inflated from item_debug_mode_id, showing a name and an id in each,
 * and copies that id to the clipboard when the row is tapped. It keeps the list reference it is
 * given, so changes the owner makes to that list show after the owner notifies the adapter.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.utils.ClipboardUtils;

import java.util.List;

import uk.co.com.belvonor.android.R;

import com.draleren.expressnews.user.IdInfo;

public class DebugModeIdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<IdInfo> items;
    private LayoutInflater inflater;

    public DebugModeIdAdapter(Context context, List<IdInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates IdViewHolder.
        DebugModeIdAdapter.IdViewHolder idViewHolder = (DebugModeIdAdapter.IdViewHolder) holder;
        IdInfo info = items.get(position);
        // A null entry leaves the row unbound.
        if (info != null) {
            idViewHolder.idNameText.setText(info.getIdName());
            idViewHolder.idText.setText(info.getId());
            // The listener is set again on every bind, so a recycled row copies the id of the item
            // it now shows.
            idViewHolder.itemView.setOnClickListener(view -> copyId(info, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_debug_mode_id, parent, false);
        return new IdViewHolder(view);
    }

    class IdViewHolder extends RecyclerView.ViewHolder {
        public TextView idNameText;
        public TextView idText;

        public IdViewHolder(@NonNull View itemView) {
            super(itemView);
            idNameText = itemView.findViewById(R.id.tv_name);
            idText = itemView.findViewById(R.id.tv_id);
        }
    }

    private void copyId(IdInfo info, View view) {
        ClipboardUtils.copy(context, info.getId(), "复制成功");
    }
}

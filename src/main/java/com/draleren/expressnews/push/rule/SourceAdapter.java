/*
 * RecyclerView adapter that shows a list of stores, each row with its name and a check mark shown
 * only on the row whose id equals selectedId. Row clicks are forwarded to the registered
 * SubjectClickListener with the row position and item. findPositionForLetter finds the first store
 * whose letters start with a given character.
 */
package com.draleren.expressnews.push.rule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.ItemBrandStoreBinding;

import java.util.ArrayList;
import java.util.List;

import od.SubjectClickListener;
import x4.StoreItem;

public class SourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<StoreItem> items = new ArrayList<>();
    private SubjectClickListener itemClickListener;
    private String selectedId;

    public SourceAdapter(Context context) {
        this.context = context;
    }

    private void notifyItemClick(int adapterPosition, StoreItem item, View v) {
        itemClickListener.onItemClick(adapterPosition, item);
    }

    /**
     * A linear scan returns the first index whose letters field, upper-cased, starts with the
     * given character, or -1 if none does; for example, 'B' (66) over letters "apple" and "banana"
     * gives 1.
     */
    public int findPositionForLetter(int letter) {
        for (int i = 0; i < getItemCount(); i++) {
            char activeLetter = items.get(i).letters.toUpperCase().charAt(0);
            if (activeLetter == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The given list itself is kept rather than a copy; null is allowed and counts as zero items.
     */
    public void setItems(List<StoreItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SourceViewHolder viewHolder = (SourceViewHolder) holder;
        StoreItem storeItem = this.items.get(position);
        viewHolder.binding.storeName.setText(storeItem.getName());
        // Visibility is set on every bind, because recycled holders keep the state of the row they
        // showed before.
        if (this.selectedId != null) {
            if (this.selectedId.equals(storeItem.getId())) {
                viewHolder.binding.imgSelect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.binding.imgSelect.setVisibility(View.GONE);
            }
        } else {
            viewHolder.binding.imgSelect.setVisibility(View.GONE);
        }

        // The listener must be set before any row is clicked.
        viewHolder.itemView.setOnClickListener(v -> {
            notifyItemClick(position, storeItem, v);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SourceViewHolder(ItemBrandStoreBinding.inflate(LayoutInflater.from(this.context), parent, false));
    }

    public void setOnItemClickListener(SubjectClickListener listener) {
        this.itemClickListener = listener;
    }

    static class SourceViewHolder extends RecyclerView.ViewHolder {
        ItemBrandStoreBinding binding;

        public SourceViewHolder(ItemBrandStoreBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * This only stores the id; rows already on screen change their mark when they are next bound.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}

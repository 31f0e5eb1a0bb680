/*
 * Supplies the category tags shown by ExploreCategoryLayout, one item_post_category row per
 * CategoryItem, with a single view type. Each row's highlight comes from the item's own isSelected
 * flag, and taps go to trackListener with the bound position and item. getItem lets callers look
 * up an item without throwing past the end of the list.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.category.CategoryItem;

import java.util.List;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

public class PostCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<CategoryItem> categories;

    private Context context;

    private ItemClickListener trackListener;

    public PostCategoryAdapter(Context context) {
        this.context = context;
    }

    private void onItemClick(int position, CategoryItem item, View view) {
        if (trackListener != null) {
            trackListener.onItemClick(position, item);
        }
    }

    public CategoryItem getItem(int position) {
        // Example: with three categories, position 3 returns null rather than throwing.
        if (categories == null || position >= categories.size()) {
            return null;
        }

        return categories.get(position);
    }

    protected int getItemLayoutId() {
        return R.layout.item_post_category;
    }

    public void setCategories(List<CategoryItem> categories) {
        // Keeps the caller's list reference and refreshes the whole adapter itself.
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return categories != null && categories.size() > 0 ? categories.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so onBindViewHolder always takes its cast branch.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

            CategoryItem item = categories.get(position);
            String title = item.getName();

            viewHolder.title.setText(title);
            // Selected state comes from CategoryItem.isSelected, not from ExploreCategoryLayout's
            // selectedPosition, so changing the highlight means updating the items and rebinding.
            viewHolder.title.setSelected(item.isSelected);

            viewHolder.itemView.setOnClickListener(view -> onItemClick(position, item, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * set tracking listener
     */
    public void setTrackListener(ItemClickListener trackListener) {
        this.trackListener = trackListener;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Looked up through androidx.media.R's title id, so the layout's text view must use
            // that id.
            title = (TextView) itemView.findViewById(androidx.media.R.id.title);

        }
    }
}

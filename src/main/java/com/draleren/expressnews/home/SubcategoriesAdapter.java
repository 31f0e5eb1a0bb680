/*
 * Shows a root category and its subcategories as a strip of selectable labels. Position 0 is the
 * root, shown with a fixed label, and position n is subcategory n - 1. The highlight follows the
 * category passed to setSelectedCategory, matched by category id. A tap reports only the adapter
 * position, so the caller maps it back to a category with the same rule.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.category.DealCategory;

import listener.OnDmItemClickListener;
import uk.co.com.belvonor.android.R;

/**
 * The strip of subcategories above a category's feed. Position 0 is the category itself
 * ("综合"), position n its subcategory n - 1; the selected one is highlighted.
 */
public class SubcategoriesAdapter extends RecyclerView.Adapter<SubcategoriesAdapter.SubcategoryHolder> {

    private final Context context;
    private final DealCategory rootCategory;
    /**
     * Starts at the root, so the first label is highlighted until another category is selected.
     */
    private DealCategory selectedCategory;
    private OnDmItemClickListener onItemClickListener;

    public SubcategoriesAdapter(Context context, DealCategory rootCategory) {
        this.context = context;
        this.rootCategory = rootCategory;
        this.selectedCategory = rootCategory;
    }

    public void setOnItemClickListener(OnDmItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Rebinds every label so that the highlight moves to the category with a matching id.
     */
    public void setSelectedCategory(DealCategory category) {
        this.selectedCategory = category;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubcategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_subcategory, parent, false);
        return new SubcategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubcategoryHolder holder, int position) {
        // Position 2, for example, maps to subcategory index 1.
        DealCategory category = position == 0 ? rootCategory : rootCategory.getSubcategories().get(position - 1);
        // The root always shows the fixed home_subcategory_all text; subcategories show their name
        // in the app's language.
        holder.text.setText(position == 0 ? context.getString(R.string.home_subcategory_all) : category.getShowNameByLan(context));
        // Compares by category id, so a different object with the same id still counts as
        // selected; a null selection highlights nothing.
        holder.text.setSelected(selectedCategory != null && category != null
                && TextUtils.equals(selectedCategory.getCategory_id(), category.getCategory_id()));
        holder.text.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Reads the position at tap time; the listener gets the position, not the
                // category, and must map 0 to the root and n to subcategory n - 1.
                onItemClickListener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null root means an empty strip, so onBindViewHolder never reads it.
        if (rootCategory == null) {
            return 0;
        }
        // The root label plus one per subcategory; three subcategories give 4 labels, and a null
        // subcategory list gives 1.
        return 1 + (rootCategory.getSubcategories() == null ? 0 : rootCategory.getSubcategories().size());
    }

    static class SubcategoryHolder extends RecyclerView.ViewHolder {
        final TextView text;

        SubcategoryHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}

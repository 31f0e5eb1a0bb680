/*
 * Shows a horizontal row of selectable chips for one guide category. Position 0 is an "all" chip
 * that stands for the category itself, and each later position k shows subcategory k - 1. The
 * current choice is held by reference in selectedSubcategory. A click goes through
 * selectSubcategory, which rebinds every row so only the matching chip is highlighted, then
 * reports the adapter position to the listener given to setOnItemClickListener.
 */
package com.draleren.expressnews.overseas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import l4.GuideCategory;
import listener.OnSubcategorySelectedListener;

import uk.co.com.belvonor.android.R;

public class GuideSubcategoriesAdapter extends RecyclerView.Adapter {
    private Context context;

    private GuideCategory category;
    private LayoutInflater inflater;
    /**
     * Compared by reference with each chip's category in onBindViewHolder. It starts as the whole
     * category, so the "all" chip is highlighted first.
     */
    private GuideCategory selectedSubcategory;
    private OnSubcategorySelectedListener listener;

    /** The chips of the category's subcategories; "all" (the category itself) starts selected. */
    public GuideSubcategoriesAdapter(Context context, GuideCategory category) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.category = category;
        this.selectedSubcategory = category;
    }

    class SubcategoryViewHolder extends RecyclerView.ViewHolder {
         TextView label;

        public SubcategoryViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.subcategory);
        }
    }

    private void selectSubcategory(GuideCategory subcategory, int position, View v) {
        // A click on the chip that is already selected does nothing, so the listener only hears
        // real changes. A full rebind is used because both the old and the new chip change their
        // look.
        if (selectedSubcategory != subcategory) {
            selectedSubcategory = subcategory;
            notifyDataSetChanged();
            if (listener != null) {
                // The listener receives the adapter position, not a subcategory index: 0 means
                // "all", and 3 means the third subcategory, index 2.
                listener.onSubcategorySelected(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (category != null && category.getSubcategories() != null) {
            // Adds one for the leading "all" chip, so 4 subcategories give 5 chips. A category
            // whose subcategory list is null shows nothing, not even "all".
            return category.getSubcategories().size() + 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SubcategoryViewHolder holder = (SubcategoryViewHolder) viewHolder;
        // The unselected look is restored first because recycled holders may still carry the
        // highlight of an earlier position.
        holder.label.setSelected(false);
        holder.label.setBackgroundResource(R.drawable.bg_common_tag_normal);
        holder.label.setTextColor(context.getResources().getColor(R.color.text_color_33));
        final GuideCategory c;
        if (position == 0) {
            c = category;
            holder.label.setText(context.getString(R.string.all));
        } else {
            c = category.getSubcategories().get(position - 1);
            holder.label.setText(c.getName_ch());
        }
        if (selectedSubcategory == c) {
            holder.label.setSelected(true);
            holder.label.setBackgroundResource(R.drawable.bg_common_tag_selected);
            holder.label.setTextColor(context.getResources().getColor(R.color.dm_main));
        }
        // The listener captures this bind's category and position, so a recycled holder always
        // selects what it currently shows.
        holder.label.setOnClickListener(v -> selectSubcategory(c, position, v));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_subcategory, viewGroup, false);
        return new GuideSubcategoriesAdapter.SubcategoryViewHolder(view);
    }

    public void setOnItemClickListener(OnSubcategorySelectedListener listener) {
        this.listener = listener;
    }

}

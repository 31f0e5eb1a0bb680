/*
 * Backs a category picker in which each row shows one category name, and the row whose id equals
 * the stored selected id is drawn highlighted. The owner passes in the list with setCategories,
 * the current choice with setSelectedId and a click callback with setOnItemCklickListener. A tap
 * reports only the row position, so the owner maps it back to a category and stores the new id.
 * Neither setter notifies the RecyclerView, so a refresh call on the adapter has to follow them.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.deal.model.Category;

import uk.co.com.belvonor.android.R;

/**
 * 选择搜索商品的品类时用的select选择器
 */
public class SearchSingleProLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private String selectedId = "";
    private List<Category> categories = new ArrayList<>();


    public SearchSingleProLeftAdapter(Context context) {
        this.context = context;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Calls the listener directly, so it has to be set before the first row is tapped; otherwise
     * the tap throws NullPointerException.
     */
    private void handleItemClick(int position, View v) {
        onItemClickListener.onItemClick(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sp_category_list_first, parent, false);
        return new LeftViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever builds LeftViewHolder.
        LeftViewHolder viewHolder = (LeftViewHolder) holder;
        //设置item字体
        if (TextUtils.equals(selectedId, categories.get(position).getId())) {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.txt_seclet_categray, 0, 0, 0);
            viewHolder.nameView.setTextSize(18);
            viewHolder.nameView.setBackgroundColor(Color.WHITE);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.nameView.setTextSize(15);
            viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.dm_bg));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_gray_64));
        }
        viewHolder.nameView.setText(categories.get(position).getName());
        // The listener is replaced on each bind and captures this bind's position.
        viewHolder.itemView.setOnClickListener((v) -> {
            handleItemClick(position, v);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return categories == null ? 0 : categories.size();
    }

    public void setOnItemCklickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class LeftViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public LeftViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_name);
        }
    }
}

/*
 * Binds brand-store categories into image-and-name cells and forwards taps to the item click
 * listener held by BaseRecyclerAdapter. The base class owns dataList, context and the listener,
 * and this class supplies the layout, holder and binding.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import app.deal.model.Category;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class BrandStoreCategoryAdapter extends BaseRecyclerAdapter<Category> {

    public BrandStoreCategoryAdapter(Context context, ArrayList<Category> items) {
        super(context, items);
    }

    /**
     * Passes the position as both position and id, with a null parent and view, so listeners can
     * rely only on the position.
     */
    private void onItemClick(int position, View v) {
        AdapterView.OnItemClickListener listener = this.itemClickListener;
        if (listener != null) {
            listener.onItemClick(null, null, position, position);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            Category category = dataList.get(position);
            viewHolder.nameText.setText(category.getName());
            // getImageUrl wins over getImgUrl; when both are empty, the empty string goes on to
            // sizing and loading.
            String imageUrl = "";
            if (!TextUtils.isEmpty(category.getImageUrl())) {
                imageUrl = category.getImageUrl();
            } else if (!TextUtils.isEmpty(category.getImgUrl())) {
                imageUrl = category.getImgUrl();
            }
            String mediumUrl = ImageUrlUtils.getSizedUrl(imageUrl, 200, 2);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, viewHolder.image, mediumUrl);
            viewHolder.itemView.setOnClickListener(v -> onItemClick(position, v));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new CategoryViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_brand_store_category;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Copies categoryList into the existing dataList, so later changes to the caller's list do not
     * reach the adapter; a null argument makes addAll throw NullPointerException.
     */
    public void replaceItems(List<Category> categoryList) {
        dataList.clear();
        dataList.addAll(categoryList);
        notifyDataSetChanged();
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView image;
        public TextView nameText;


        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.txtName);
        }
    }
}

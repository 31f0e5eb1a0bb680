/*
 * Holds the single tag row: the Context constructor inflates single_product_tag_item without
 * attaching it to the parent, and the View constructor finds the TagCloudView that
 * SingleProductTagAdapter fills with tag names.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import me.next.tagview.TagCloudView;

import uk.co.com.belvonor.android.R;

public class SingleProductTagViewHolder extends RecyclerView.ViewHolder {
    public TagCloudView tagCloudView;

    public SingleProductTagViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.single_product_tag_item, parent, false));
    }

    public SingleProductTagViewHolder(View itemView) {
        super(itemView);
        tagCloudView = (TagCloudView) itemView.findViewById(R.id.item_tag_cloud_view);
    }
}

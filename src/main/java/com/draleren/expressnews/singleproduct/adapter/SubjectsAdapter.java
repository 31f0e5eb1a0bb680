/*
 * Binds SubjectInfo entries into subject cards that show a cover image, title, subtitle and
 * product count. Each card is inflated from item_single_product_subject and wrapped in an
 * SpSubjectViewHolder. setItems swaps the list and refreshes it. A tap on a whole card is
 * forwarded with its position and subject to the SubjectClickListener registered by
 * setOnItemClickListener.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.viewholder.push.SpSubjectViewHolder;

import image.ImageLoader;
import app.deal.model.SubjectInfo;

import java.util.ArrayList;

import od.SubjectClickListener;

import uk.co.com.belvonor.android.R;

public class SubjectsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SubjectInfo> items;
    private SubjectClickListener clickListener;

    public SubjectsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<SubjectInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items starts unset, so setItems must supply a list before the RecyclerView asks for a
        // count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SpSubjectViewHolder viewHolder = (SpSubjectViewHolder) holder;
        final SubjectInfo item = items.get(position);
        // The click lambda captures the position and item from this bind.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(position, item, view));
        ImageLoader.loadImage(context, R.drawable.image_placeholder_d7_asp178, viewHolder.coverImage, item.getCoverUrl());
        viewHolder.titleText.setText(item.getTitle());
        viewHolder.subTitleText.setText(item.getSubTitle());
        // The subject's spNum fills the format argument of the product-count string resource.
        viewHolder.productCountText.setText(context.getString(R.string.single_product_subjects_product_count, item.getSpNum()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_single_product_subject, parent, false);
        return new SpSubjectViewHolder(view, 0);
    }

    public void setOnItemClickListener(SubjectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void onItemClick(int position, SubjectInfo item, View view) {
        // Taps that arrive before a listener is set are ignored.
        if (clickListener != null) {
            clickListener.onItemClick(position, item);
        }
    }
}

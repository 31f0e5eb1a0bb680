package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;

import uk.co.com.belvonor.android.R;

/**
 * Base of the hot-tag lists. Its title row (an optional icon before a title) is the section
 * header that the guide lists share.
 */
public abstract class HotTagSubAdapter<T> extends BaseSubAdapter<T> {

    public HotTagSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(context, helper);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView titleText;

        public TitleViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_title, parent, false));
        }

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.title_image);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }
}

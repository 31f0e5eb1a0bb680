package com.draleren.expressnews.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder of one row of a section adapter; rows that need their views keep them in a subclass.
 */
public class BaseSubViewHolder extends RecyclerView.ViewHolder {

    public BaseSubViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

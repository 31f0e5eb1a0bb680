package com.mb.library.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The footer rows a list can show below its items.
 */
public class FooterLoadView {

    /** A footer row that a CustomFooterCallback binds itself. */
    public static class CustomFooterViewHolder extends RecyclerView.ViewHolder {
        public CustomFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}

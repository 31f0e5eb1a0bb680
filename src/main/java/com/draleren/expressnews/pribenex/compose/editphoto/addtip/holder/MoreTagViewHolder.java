/*
 * Caches the title text and icon image of a "more" tag row, looked up once by id, so binding code
 * can set them directly.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public class MoreTagViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;

    public MoreTagViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.item_title);
        icon = (ImageView) view.findViewById(R.id.item_icon);
    }
}

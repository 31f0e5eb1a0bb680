/*
 * Caches the image, title, subtitle and create-icon views of a tag row, looked up once. The title
 * id comes from androidx.media's R and the image id from uCrop's R, while the other two use the
 * app's R.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public class TagViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView  title;
    public TextView  subtitle;
    public View      createIcon;

    public TagViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(uk.co.com.belvonor.android.R.id.subtitle);
        image = (ImageView) view.findViewById(com.yalantis.ucrop.R.id.image);
        createIcon = view.findViewById(uk.co.com.belvonor.android.R.id.create_icon);
    }
}

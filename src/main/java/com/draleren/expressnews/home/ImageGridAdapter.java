package com.draleren.expressnews.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.util.List;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

/**
 * The pictures of a feed row in a grid, one square cell each; placeholder is the drawable shown
 * while a picture loads (0 for the deal placeholder).
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final int placeholder;
    private final List<String> images;
    private int columnCount;
    private int imageWidth;

    public ImageGridAdapter(Context context, @DrawableRes int placeholder, List<String> images) {
        this.context = context;
        this.placeholder = placeholder == 0 ? R.drawable.deal_placeholder : placeholder;
        this.images = images;
    }

    /** Cells a row; 0 fits all pictures in one row. */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /** The width, in pixels, the pictures are asked at from the image server; 0 asks the original. */
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int side = parent.getWidth() > 0 ? parent.getWidth() / Math.max(1, columnCount > 0 ? columnCount : getCount()) : AbsListView.LayoutParams.WRAP_CONTENT;
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
        }
        String url = imageWidth > 0 ? ImageUrlUtils.buildWidthUrl(getItem(position), imageWidth, 1) : getItem(position);
        ImageLoader.display(context, placeholder, image, url);
        return image;
    }
}

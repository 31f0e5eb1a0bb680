package com.draleren.expressnews.photo;

import android.widget.ImageView;

/**
 * An image that a capture loads before it draws: the URL and the view it goes into.
 */
public class ImageItem {

    public final String url;
    public final ImageView imageView;

    public ImageItem(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }
}

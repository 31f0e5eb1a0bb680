package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs one bitmap into another. init, then prepare with a bitmap of the size to be blurred,
 * before blur or setRadius.
 */
public interface BlurEngine {

    void init(Context context);

    boolean prepare(Bitmap input);

    void blur(Bitmap inBitmap, Bitmap outBitmap);

    void setRadius(int radius);

    void release();
}

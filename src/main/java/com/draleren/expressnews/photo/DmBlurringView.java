/*
 * Keeps a 1/12-size copy of a bitmap and stretches it over the whole view on each draw. Filtering
 * while enlarging softens it into a blur.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of a bitmap behind other views (the share buttons over a share card): the
 * bitmap is scaled down by DOWNSAMPLE and drawn back up with filtering.
 */
public class DmBlurringView extends View {

    /**
     * For example, a 1080x1920 bitmap is kept as 90x160.
     */
    private static final int DOWNSAMPLE = 12;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap blurred;

    public DmBlurringView(Context context) {
        super(context);
    }

    public DmBlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapToBlur(Bitmap bitmap) {
        // The old copy is recycled first, so a rejected input leaves the view with nothing to
        // draw.
        release();
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // Integer division can reach 0 for bitmaps under 12 pixels wide or tall. The floor of 1
        // keeps the size valid.
        int width = Math.max(1, bitmap.getWidth() / DOWNSAMPLE);
        int height = Math.max(1, bitmap.getHeight() / DOWNSAMPLE);
        blurred = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void release() {
        if (blurred != null && !blurred.isRecycled()) {
            blurred.recycle();
        }
        blurred = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurred != null && !blurred.isRecycled()) {
            // The bounds are taken on every draw, so the copy follows the view's current size.
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurred, null, bounds, paint);
        }
    }
}

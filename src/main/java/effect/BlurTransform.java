/*
 * A Glide bitmap transformation that blurs an image. transform copies the source pixels into an
 * int array and runs boxBlur twice: first along the rows into a second buffer, then down the
 * columns back into the first array. The blurred pixels are written into a new ARGB_8888 bitmap
 * the same size as the source. The disk cache key, equals and hashCode are all built from the
 * class name plus the radius, so Glide treats two instances with the same radius as the same
 * transformation.
 */
package effect;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs the picture: a box blur of the given radius, in pixels, run across the rows and then down
 * the columns.
 */
public class BlurTransform extends BitmapTransformation {
    private final int radius;

    public BlurTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Horizontal pass: count is the row length, there is one line per row, neighbours sit 1
        // apart and each row starts width entries after the previous one.
        boxBlur(pixels, buffer, width, height, 1, width);
        // Vertical pass: the roles swap, so each line is a column whose neighbours sit width
        // apart. It reads the row-blurred buffer and writes the final result back into pixels.
        boxBlur(buffer, pixels, height, width, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Averages each pixel with the radius pixels on either side along lines of length count. */
    private void boxBlur(int[] in, int[] out, int count, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < count; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends of a line, so edge pixels average fewer
                // values. With radius 2 at i = 0, k runs 0..2 and n is 3, not 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(count - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when the top bit of the pixel
                    // is set.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates each channel; red values 10, 11 and 11 sum to 32, and
                // 32 / 3 gives 10.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("effect.BlurTransform" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransform && ((BlurTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("effect.BlurTransform" + radius).hashCode();
    }
}

/*
 * A Glide bitmap transformation that tints an image. It copies the source into a mutable ARGB_8888
 * bitmap and paints the colour across all of it. The cache key, equals and hashCode come from the
 * class name plus the colour value, so equal colours share cached results.
 */
package effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Draws one colour (with its alpha) over the whole picture.
 */
public class ColorOverlayTransform extends BitmapTransformation {
    private final int color;

    public ColorOverlayTransform(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The Canvas needs a mutable bitmap; working on a copy leaves the incoming bitmap
        // untouched.
        Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        // drawColor blends with the default source-over mode, so a translucent colour tints the
        // picture and an opaque one hides it completely.
        new Canvas(result).drawColor(color);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("effect.ColorOverlayTransform" + color).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorOverlayTransform && ((ColorOverlayTransform) o).color == color;
    }

    @Override
    public int hashCode() {
        return ("effect.ColorOverlayTransform" + color).hashCode();
    }
}

/*
 * Makes a scaled JPEG copy in two passes: it reads only the image's size, picks a power-of-two
 * sample size, decodes at that reduced size, then scales exactly to the limit and writes the file.
 */
package fileops;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Copies an image into a folder, scaled down so that its longer side is at most targetSize.
 */
public class FileCopier {

    /**
     * Returns the path of the copy. Throws when the source is not an image or cannot be written.
     */
    public static String copy(String sourcePath, String fileName, String destDir, int targetSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + sourcePath);
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while halving again would still stay at or above targetSize: a 4000 px side with
        // target 1000 gives 2, then 4, and stops before 8 since 500 < 1000.
        while (longer / (options.inSampleSize * 2) >= targetSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + sourcePath);
        }
        int decodedLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling alone can leave it larger: 3000 px decodes at 1500 with sample 2, then is
        // scaled by 1000/1500 to 1000.
        if (decodedLonger > targetSize) {
            float scale = targetSize / (float) decodedLonger;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may hand back the same bitmap, which must not be recycled before
            // it is written.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(destDir);
        // mkdirs returns false for a folder that already exists, so it is tried only when the
        // folder is missing.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        File target = new File(dir, fileName);
        // An existing file of that name is overwritten; the finally recycles the bitmap even when
        // opening or writing fails.
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }
}

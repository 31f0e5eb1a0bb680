package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import storage.FileStore;

/**
 * Makes smaller JPEG copies of local images for upload: scaled so that the longer side is at most
 * the given size, or cut to a centred square, and turned upright by their EXIF orientation.
 * Failing that, the original path is returned.
 */
public class ImageCompressor {

    /**
     * Writes the copy to a directory and file name, given in either order (one ends with a
     * separator); an empty name takes the source's name.
     */
    public static String compress(String srcPath, String first, String second, int maxSize) {
        String dir;
        String name;
        if (first != null && first.endsWith(File.separator)) {
            dir = first;
            name = second;
        } else {
            dir = second;
            name = first;
        }
        if (TextUtils.isEmpty(name)) {
            name = "c_" + new File(srcPath).getName();
        }
        File target = new File(dir, name);
        Bitmap bitmap = decode(srcPath, maxSize);
        if (bitmap == null) {
            return srcPath;
        }
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize && maxSize > 0) {
            float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return write(bitmap, target, 85) ? target.getPath() : srcPath;
    }

    /** A square of size × size pixels cut from the middle of the image, at the given quality. */
    public static String cropSquare(String srcPath, int size, int quality) {
        int[] dims = ImageUtils.getImageSize(srcPath);
        int limit = size;
        if (size > 0 && dims[0] > 0 && dims[1] > 0) {
            long shorter = Math.min(dims[0], dims[1]);
            limit = (int) Math.min(Integer.MAX_VALUE,
                    ((long) size * Math.max(dims[0], dims[1]) + shorter - 1) / shorter);
        }
        Bitmap bitmap = decode(srcPath, limit);
        if (bitmap == null) {
            return srcPath;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        if (size > 0 && side != size) {
            square = Bitmap.createScaledBitmap(square, size, size, true);
        }
        File target = new File(FileStore.IMAGE_DIR, "sq_" + System.currentTimeMillis() + ".jpg");
        return write(square, target, quality) ? target.getPath() : srcPath;
    }

    private static Bitmap decode(String path, int maxSize) {
        int[] size = ImageUtils.getImageSize(path);
        if (size[0] <= 0 || size[1] <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longer = Math.max(size[0], size[1]);
        int sample = 1;
        while (maxSize > 0 && longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int rotation = ImageUtils.getRotation(path);
        if (bitmap != null && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static boolean write(Bitmap bitmap, File target, int quality) {
        File parent = target.getParentFile();
        if (parent != null && !FileStore.ensureDirectory(parent)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}

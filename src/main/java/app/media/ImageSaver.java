/*
 * Writes bitmaps to disk and registers image files with the device media store. saveBitmap picks
 * PNG or JPEG from the name and delegates to compressToFile, which creates the directory and file,
 * compresses into it and broadcasts a media-scan request. insertImageToGallery instead adds a
 * MediaStore row pointing at an existing path. Failures are logged and returned as null rather
 * than thrown.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {

    /**
     * Inserts a row with JPEG MIME type and the path in the DATA column, then broadcasts a scan
     * for the returned URI; an exception leaves the result null.
     */
    public static Uri insertImageToGallery(String photoPath, Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri imageUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "");
            values.put(MediaStore.Images.Media.DESCRIPTION, "");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATA, photoPath);
            imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
            context.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUri;
    }

    /**
     * The extension check is case-sensitive: "a.png" is saved as PNG, while "a.PNG" or "a.webp" go
     * through JPEG compression.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name, String path) {
        if (name.endsWith(".png")) {
            return compressToFile(context, bitmap, name, path, Bitmap.CompressFormat.PNG);
        }
        return compressToFile(context, bitmap, name, path, Bitmap.CompressFormat.JPEG);
    }

    private static String compressToFile(Context context, Bitmap bitmap, String fileName, String dirPath, Bitmap.CompressFormat format) {
        // Rejects a missing context, a null, recycled or empty bitmap, or an empty name or
        // directory before touching the file system.
        if (context == null || bitmap == null || bitmap.isRecycled() || bitmap.getByteCount() == 0 || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(dirPath)) {
            return null;
        }

        File file = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(dirPath, fileName);
            file.createNewFile();

            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                // Quality 80 shapes JPEG output; PNG is lossless and ignores it.
                // try-with-resources closes the stream even if compress throws.
                bitmap.compress(format, 80, out);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        if (file != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            context.sendBroadcast(mediaScanIntent);
            // Joins directory and name, e.g. "/data/img" and "a.jpg" give "/data/img/a.jpg".
            return dirPath + File.separator + fileName;
        }

        return null;
    }
}

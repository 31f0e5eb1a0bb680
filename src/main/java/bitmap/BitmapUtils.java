package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap work of the web store's image saving: fetching a picture, and stamping a QR code onto it.
 */
public class BitmapUtils {

    /** Blocking: the picture at url, or null when it can't be decoded. */
    public static Bitmap loadBitmap(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** A copy of background with overlay drawn in its bottom-right corner. */
    public static Bitmap combine(Bitmap background, Bitmap overlay) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (overlay != null) {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(overlay, result.getWidth() - overlay.getWidth(), result.getHeight() - overlay.getHeight(), null);
        }
        return result;
    }
}

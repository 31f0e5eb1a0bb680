package imaging;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.renvatec.model.deal.Coordinates;

import java.io.IOException;

/**
 * Facts about an image file, read without loading its pixels.
 */
public class ImageUtils {

    /** {width, height} as stored in the file; {0, 0} when it cannot be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** How far the photo is turned, by its EXIF orientation: 0, 90, 180 or 270. */
    public static int getRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Where the photo was taken, by its EXIF GPS tags; null when it has none or cannot be read. */
    public static Coordinates getCoordinates(String path) {
        try {
            float[] latLong = new float[2];
            if (!new ExifInterface(path).getLatLong(latLong)) {
                return null;
            }
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(latLong[0]);
            coordinates.setLon(latLong[1]);
            return coordinates;
        } catch (IOException e) {
            return null;
        }
    }
}

/*
 * Wraps Glide for three jobs: showing images in ImageViews, fetching bitmaps while blocking, and
 * copying images to files. Most display names funnel into the five-argument loadImage, which
 * applies options and a listener. The blocking bitmap names funnel into the loadBitmap that takes
 * an Object source, and the file names funnel into saveToFile. isGone guards the view calls, and
 * with picks the Glide scope: the activity's own lifecycle, or the application's for any other
 * context.
 */
package image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Image loading through Glide. The display calls do nothing for a view whose activity is gone; the
 * blocking calls (bitmaps, downloads) must run off the main thread and return null on failure.
 */
public class ImageLoader {

    /**
     * A null context counts as gone, and so does an activity that is finishing or destroyed; any
     * other context, such as the application, never counts as gone.
     */
    private static boolean isGone(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    private static RequestManager with(Context context) {
        // An activity ties the request to its lifecycle. Any other context, including a
        // ContextWrapper around an activity, is swapped for the application context, so those
        // requests are not stopped together with a screen.
        return Glide.with(context instanceof Activity ? context : context.getApplicationContext());
    }

    public static void loadImage(Context context, ImageView view, String url, RequestOptions options,
                                 RequestListener<Drawable> listener) {
        // Skips the request silently, so the view gets no placeholder or error image either.
        if (isGone(context) || view == null) {
            return;
        }
        RequestBuilder<Drawable> request = with(context).load(url);
        if (options != null) {
            request = request.apply(options);
        }
        if (listener != null) {
            request = request.listener(listener);
        }
        // into replaces any earlier Glide request on the same view, so a recycled view does not
        // show a stale image.
        request.into(view);
    }

    public static void loadImage(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options, null);
    }

    public static void loadImage(Context context, ImageView view, @DrawableRes int placeholder, String url,
                                 RequestOptions options) {
        // The placeholder also serves as the error image. Caller options are applied on top, so a
        // placeholder or error image that they set wins.
        RequestOptions base = new RequestOptions().placeholder(placeholder).error(placeholder);
        loadImage(context, view, url, options == null ? base : base.apply(options));
    }

    /**
     * Here the placeholder comes before the view; the call forwards to the placeholder form with
     * no extra options.
     */
    public static void loadImage(Context context, @DrawableRes int placeholder, ImageView view, String url) {
        loadImage(context, view, placeholder, url, null);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        loadImage(context, view, url, null, null);
    }

    /**
     * This method and the load, display and similar names down to loadPlainImage forward their
     * arguments unchanged to one of the loadImage overloads above.
     */
    public static void load(Context context, @DrawableRes int placeholder, ImageView view, String url) {
        loadImage(context, placeholder, view, url);
    }

    public static void load(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public static void load(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    public static void display(Context context, @DrawableRes int placeholder, ImageView view, String url) {
        loadImage(context, placeholder, view, url);
    }

    public static void display(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public static void display(Context context, ImageView view, @DrawableRes int placeholder, String url,
                               RequestOptions options) {
        loadImage(context, view, placeholder, url, options);
    }

    public static void displayImage(Context context, @DrawableRes int placeholder, ImageView view, String url) {
        loadImage(context, placeholder, view, url);
    }

    public static void displayImage(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public static void displayImageWithOptions(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public static void displayImageWithTransform(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public static void loadWithOptions(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public static void loadImageWithOptions(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public static void loadWithListener(Context context, ImageView view, String url, RequestOptions options,
                                        RequestListener<Drawable> listener) {
        loadImage(context, view, url, options, listener);
    }

    public static void loadWithPlaceholder(Context context, @DrawableRes int placeholder, ImageView view, String url) {
        loadImage(context, placeholder, view, url);
    }

    public static void loadImageWithPlaceholder(Context context, @DrawableRes int placeholder, ImageView view,
                                                String url) {
        loadImage(context, placeholder, view, url);
    }

    /**
     * The circle crop is passed as the caller options, so it is layered over the placeholder
     * options.
     */
    public static void loadAvatar(Context context, @DrawableRes int placeholder, ImageView view, String url) {
        loadImage(context, view, placeholder, url, RequestOptions.circleCropTransform());
    }

    public static void loadIcon(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    public static void loadPlainImage(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    /**
     * Bitmap request into a view; request lets the caller adjust the Glide request before it starts.
     */
    public static void loadBitmap(Context context, ImageView view, @DrawableRes int placeholder, String url,
                                  RequestOptions options, Function1<? super RequestBuilder<Bitmap>, Unit> request,
                                  RequestListener<Bitmap> listener) {
        if (isGone(context) || view == null) {
            return;
        }
        // Uses the same placeholder-and-error base as the Drawable path.
        RequestOptions base = new RequestOptions().placeholder(placeholder).error(placeholder);
        RequestBuilder<Bitmap> builder = with(context).asBitmap().load(url)
                .apply(options == null ? base : base.apply(options));
        if (listener != null) {
            builder = builder.listener(listener);
        }
        // The hook runs after the options and the listener are set. Because it returns Unit, it
        // can only act on builder itself.
        if (request != null) {
            request.invoke(builder);
        }
        builder.into(view);
    }

    /**
     * Blocking: a bitmap of at most width/scale by height/scale pixels, or null.
     */
    public static Bitmap loadBitmap(Context context, int width, int height, int scale, Object source) {
        // An empty string source is refused here rather than handed to Glide; any other source
        // type, such as a resource id or a File, goes through.
        if (context == null || source == null || (source instanceof String && TextUtils.isEmpty((String) source))) {
            return null;
        }
        // A scale below 1 counts as 1, and each size is at least 1. For example, width 1080,
        // height 720 and scale 4 ask for 270 by 180, while scale 0 asks for 1080 by 720.
        int divisor = Math.max(scale, 1);
        try {
            // get() blocks until Glide finishes. On the main thread Glide throws instead, and the
            // catch turns that into null.
            return Glide.with(context.getApplicationContext()).asBitmap().load(source)
                    .submit(Math.max(width / divisor, 1), Math.max(height / divisor, 1)).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap downloadBitmap(Context context, int width, int height, int scale, String url) {
        return loadBitmap(context, width, height, scale, url);
    }

    public static Bitmap decodeBitmap(Context context, int width, int height, int scale, String path) {
        return loadBitmap(context, width, height, scale, path);
    }

    /**
     * resId is boxed to an Integer, which Glide loads as a resource.
     */
    public static Bitmap createResourceBitmap(Context context, int width, int height, int scale, @DrawableRes int resId) {
        return loadBitmap(context, width, height, scale, resId);
    }

    public static Bitmap toBitmap(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as is, not copied.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as colors, report -1. Clamping to 1 gives a 1
        // by 1 bitmap instead of a createBitmap that throws.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean isRemoteUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Blocking: copies the image (from Glide's cache, fetching it if needed) to dir/fileName and
     * returns the file's path, or null. An empty dir means the app's cache folder; an empty fileName
     * is made from the URL.
     */
    public static String saveToFile(Context context, String dir, String fileName, String url, String mimeType) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            File source = isRemoteUrl(url)
                    ? Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit().get()
                    : new File(url.startsWith("file://") ? url.substring(7) : url);
            // A missing source returns null before any folder is made.
            if (source == null || !source.exists()) {
                return null;
            }
            File folder = TextUtils.isEmpty(dir) ? context.getCacheDir() : new File(dir);
            // mkdirs also creates missing parent folders; if the folder cannot be made, the method
            // returns null.
            if (!folder.exists() && !folder.mkdirs()) {
                return null;
            }
            if (TextUtils.isEmpty(fileName)) {
                // The name is the URL's hashCode, so the same URL always maps to the same file,
                // which a later save overwrites; a negative hash gives a name starting with a
                // minus sign.
                fileName = String.valueOf(url.hashCode());
            }
            // Any dot counts as an extension. Only image/png adds .png; every other type, null
            // included, adds .jpg.
            if (fileName.indexOf('.') < 0) {
                fileName += "image/png".equals(mimeType) ? ".png" : ".jpg";
            }
            File target = new File(folder, fileName);
            // FileOutputStream truncates an existing target, and both streams close even when the
            // copy throws.
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // Returns the absolute path of the copy, not of Glide's cached file.
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String download(Context context, String dir, String url) {
        // The file is always named from the URL hash, and because the type is image/jpeg it gets
        // .jpg.
        return saveToFile(context, dir, null, url, "image/jpeg");
    }

    public static String downloadImage(Context context, String dir, String url) {
        return download(context, dir, url);
    }

    /**
     * Downloads and copies exactly like download, writing the file again on every call.
     */
    public static String getCachedPath(Context context, String dir, String url) {
        return download(context, dir, url);
    }

    /**
     * path may be a remote URL or a local path; fileName and mimeType reach saveToFile unchanged.
     */
    public static String cacheImage(Context context, String dir, String fileName, String path, String mimeType) {
        return saveToFile(context, dir, fileName, path, mimeType);
    }
}

/*
 * Builds image CDN URLs that ask the server for a resized, re-encoded copy of a remote image.
 * Every public method ends in the six-argument resize. That method checks the URL, builds the
 * imageView2 segment from mode, width, height, format and quality, and adds it as a query
 * parameter ahead of any fragment. The shorter overloads only fix defaults: height 0, mode 0, no
 * WebP and quality 0, which resize turns into 75. The class holds no state, so its methods can be
 * called in any order.
 */
package image;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Sized image URLs for the image CDN: the size, fit mode, format and quality go into an
 * "imageView2" query, e.g. https://img.example/a.jpg?imageView2/2/w/320/q/75. A width or height of
 * 0 leaves that side free. Mode 1 crops to the box, 2 fits inside it, 3 covers it. Local paths,
 * data URIs and URLs that already carry a processing query are returned as they are.
 */
public class ImageUrlUtils {

    /**
     * Serves both as the start of the appended segment and as the marker the guard searches for,
     * so a URL that already holds it anywhere is left alone instead of getting a second segment.
     */
    private static final String PROCESS = "imageView2";
    /**
     * Used whenever the caller passes a quality of 0 or less.
     */
    private static final int DEFAULT_QUALITY = 75;

    public static String resize(String url, int width, int height, int mode, boolean webp, int quality) {
        // The scheme test is case-sensitive and takes only http and https, so file paths, content
        // and data URIs come back unchanged; the lower-casing applies only to the ".gif" test,
        // which matches anywhere in the string.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))
                || url.contains(PROCESS) || url.toLowerCase().contains(".gif")) {
            return url;
        }
        // The mode is always written, even when 0, and a negative mode becomes 0.
        StringBuilder sb = new StringBuilder(PROCESS).append('/').append(Math.max(mode, 0));
        // A side of 0 or less is left out; with both left out the segment carries only mode,
        // format and quality.
        if (width > 0) {
            sb.append("/w/").append(width);
        }
        if (height > 0) {
            sb.append("/h/").append(height);
        }
        if (webp) {
            sb.append("/format/webp");
        }
        // Quality is always written and kept within range: 0 or -5 gives 75, 150 gives 100, and 60
        // stays 60.
        sb.append("/q/").append(quality > 0 ? Math.min(quality, 100) : DEFAULT_QUALITY);
        // The parsed Uri is used only to ask whether a query already exists; the result is
        // assembled from the raw string.
        Uri uri = Uri.parse(url);
        // The new parameter must come before the fragment; placed after '#', it would be read as
        // part of the fragment and never reach the server.
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        // Uses "?" when the URL has no query yet and "&" when it does, so existing parameters are
        // kept.
        return base + (uri.getQuery() == null ? "?" : "&") + sb + fragment;
    }

    /**
     * Passes no WebP and quality 0, so every URL from this overload ends in q/75.
     */
    public static String resize(String url, int width, int height, int mode) {
        return resize(url, width, height, mode, false, 0);
    }

    /**
     * Height 0 means only the width limits the image.
     */
    public static String resize(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    /**
     * Fixes mode 0 as well as height 0: resize(url, 320) on a plain URL appends
     * imageView2/0/w/320/q/75.
     */
    public static String resize(String url, int width) {
        return resize(url, width, 0, 0);
    }

    /**
     * From here on each method passes its arguments straight through to one of the resize
     * overloads. Those that take only a width fix height at 0, and those without webp or quality
     * add no format and use quality 75.
     */
    public static String buildCropUrl(String url, int width, int height, int mode, boolean webp) {
        return resize(url, width, height, mode, webp, 0);
    }

    public static String buildImageUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String buildResizedUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String buildScaledUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String buildSizeUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String buildSizeUrl(String url, int width, int height, int mode, boolean webp) {
        return resize(url, width, height, mode, webp, 0);
    }

    public static String buildSizedUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String buildSizedUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String buildUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String buildUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String buildUrl(String url, int width, int height, int mode, boolean webp) {
        return resize(url, width, height, mode, webp, 0);
    }

    public static String buildUrlWithFormat(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String buildWidthUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String convertImageUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String convertImageUrlEx(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String convertImageUrlEx(String url, int width, int height, int mode, boolean webp) {
        return resize(url, width, height, mode, webp, 0);
    }

    /**
     * Despite the name, the mode comes from the caller; neither crop nor fit sets one.
     */
    public static String crop(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String fit(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String formatThumbUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    /**
     * Passes no size and mode 0, so only format and quality change; with webp false the URL still
     * gets imageView2/0/q/75.
     */
    public static String formatUrl(String url, boolean webp) {
        return resize(url, 0, 0, 0, webp, 0);
    }

    public static String formatUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String formatUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String getCoverUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String getCropUrl(String url, int width, int height, int mode, boolean webp) {
        return resize(url, width, height, mode, webp, 0);
    }

    public static String getCroppedUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String getCroppedUrl(String url, int width, int height, int mode, boolean webp) {
        return resize(url, width, height, mode, webp, 0);
    }

    public static String getDealImageUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String getProductImageUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String getResizedImageUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String getResizedUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String getResizedUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    /**
     * Apart from resize itself, this method and getSizedUrlWithQuality are the only ones that pass
     * a caller's quality through, clamped as in resize.
     */
    public static String getResizedUrlWithQuality(String url, int width, int height, int mode, boolean webp, int quality) {
        return resize(url, width, height, mode, webp, quality);
    }

    public static String getScaledImageUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String getScaledUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String getScaledUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String getSizedImageUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String getSizedImageUrl(String url, int width, int height, int mode, boolean webp) {
        return resize(url, width, height, mode, webp, 0);
    }

    public static String getSizedUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String getSizedUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String getSizedUrl(String url, int width, int height, int mode, boolean webp) {
        return resize(url, width, height, mode, webp, 0);
    }

    public static String getSizedUrlWithQuality(String url, int width, int height, int mode, boolean webp, int quality) {
        return resize(url, width, height, mode, webp, quality);
    }

    public static String getThumbUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String getThumbnailUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String getThumbnailUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String getUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    /**
     * Mode 0 with width alone, the same as resize(url, width).
     */
    public static String getUrlByWidth(String url, int width) {
        return resize(url, width, 0, 0);
    }

    public static String getUrlByWidthHeight(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    /**
     * Passes quality 0, so the URL carries q/75.
     */
    public static String getUrlByWidthQuality(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String getWidthUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String resizeByWidth(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    /**
     * Passes height 0, so whatever the mode, only the width is sent.
     */
    public static String resizeCrop(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String resizeFit(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String resizeFull(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String resizeImageUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String resizeUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String resizeUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String resizeUrl(String url, int width, int height, int mode, boolean webp) {
        return resize(url, width, height, mode, webp, 0);
    }

    public static String resizeUrlToSize(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    /**
     * Mode 0 and height 0, the same as getUrlByWidth.
     */
    public static String resizeWidth(String url, int width) {
        return resize(url, width, 0, 0);
    }

    public static String scale(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String scaleUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String scaledUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String sizedUrl(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    public static String thumbUrl(String url, int width, int height, int mode) {
        return resize(url, width, height, mode);
    }

    public static String thumbnail(String url, int width, int mode) {
        return resize(url, width, 0, mode);
    }

    /**
     * WebP is passed through, but quality is fixed at the default 75.
     */
    public static String thumbnailUrl(String url, int width, int height, int mode, boolean webp) {
        return resize(url, width, height, mode, webp, 0);
    }
}

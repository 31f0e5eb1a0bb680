/*
 * Reads package details through the package manager and turns every failure into a fallback value
 * rather than an exception: an empty version name, version code 0, an empty package name, or the
 * default channel. packageInfo is the one lookup that both version getters share. getChannel reads
 * the manifest meta-data through its own lookup, and getAppLink ignores its context.
 */
package appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The app's package, version and distribution channel as the package manager reports them.
 */
public class AppVersionUtils {

    private static final String APP_LINK = "https://app.example/download";
    private static final String DEFAULT_CHANNEL = "google_play";

    /**
     * Any exception from the lookup becomes null, so callers check for null instead of catching.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        // A null context skips the lookup, and a package whose versionName is null also yields an
        // empty string.
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Reads the int versionCode field, which newer platforms deprecate; the deprecation is why the
     * warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppPackage(Context context) {
        return getPackageName(context);
    }

    public static String getAppPackageName(Context context) {
        return getPackageName(context);
    }

    public static String getApplicationId(Context context) {
        return getPackageName(context);
    }

    /** The CHANNEL meta-data of the manifest, or google_play. */
    public static String getChannel(Context context) {
        // Unlike the getters above, a null context reaches context.getPackageManager() and throws,
        // and the catch turns that into DEFAULT_CHANNEL.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String channel = meta == null ? null : meta.getString("CHANNEL");
            // An empty CHANNEL value is treated the same as a missing one.
            return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
        } catch (Exception e) {
            return DEFAULT_CHANNEL;
        }
    }

    public static String getAppLink(Context context) {
        return APP_LINK;
    }
}
